package com.galdarix.uhome.healthykitchen.content;

/**
 * Holds one dated result: the points scored and the total they are out of.
 */
public class Score {
	// 时间
	public String date;
	// 总分
	public int total;
	// 得分
	public int score;
}
