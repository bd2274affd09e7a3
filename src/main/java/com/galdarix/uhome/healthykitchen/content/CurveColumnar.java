/*
 * Draws a bar chart of scores with axes, day or month labels under the bars, and a horizontal
 * health threshold line labelled at the right edge. init builds the paints from one base unit tb,
 * taken from a dimension resource. It also fills the labels and sets the view's width to the bar
 * pitch times the score count. onDraw then draws the axes, labels, bars and threshold line in that
 * order, so the line sits over the bars. setHealthLine and setScoreList only store their values
 * and do not request a redraw.
 */
package com.galdarix.uhome.healthykitchen.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.uhome.healthykitchen.R;

import java.util.ArrayList;
import java.util.List;

public class CurveColumnar extends View{
	/**
	 * Read by init for the width, by the month labels for their count, and by drawRectf, which
	 * reads each element's score field.
	 */
	private List<Score> score;
	
	/**
	 * Base length unit; every offset, stroke width and text size in this view is a multiple of it.
	 */
	private float tb;
	/**
	 * Bar pitch, the horizontal step between bars and between labels: 4·tb for weeks, or the width
	 * split evenly for months.
	 */
	private float interval_left_right;//左右间隔
	
	
	/**
	 * Label i is drawn under bar i.
	 */
	private List<String> mAbscissa;
	
	private Paint paint_date;//点文字
	private Paint paint_rectf_gray;//底
	private Paint paint_rectf_blue;//高
	private Paint paint_health_line;//健康线
	/**
	 * Holds the pixel bounds of healthString, measured once in init so onDraw can place the label
	 * flush with the right edge.
	 */
	private Rect rectFHealth;
	/**
	 * Threshold in score units, on the same scale as the bars; at 0 the line lies on the x-axis.
	 */
	private float health_line_score = 0f;
	private int fineLineColor = 0x5FAAAAAA;//坐标轴及文字颜色
	private int blueLineColor = 0xFF6ABCDD;//柱状颜色
	private int healthLineColor = 0xFFFA992C;//健康线颜色
	
	String healthString = "健康线";

	
	public CurveColumnar(Context context, List<Score> score) {
		super(context);
		init(score);
	}
	
	public void init(List<Score> score){
		// Null or empty input returns before any paint or label list is created, and onDraw's
		// matching check then draws nothing.
		if(score==null||score.size()==0)return;
		this.score = score;
		tb = getResources().getDimension(R.dimen.curve_historyscore_tb);
		interval_left_right = tb*4;
		
		paint_date = new Paint();
		paint_date.setStrokeWidth(0.1f*tb);
		paint_date.setTextSize(1.2f*tb);
		paint_date.setColor(fineLineColor);
		paint_date.setTextAlign(Paint.Align.CENTER);

		paint_rectf_gray = new Paint();
		paint_rectf_gray.setStrokeWidth(0.1f*tb);
		paint_rectf_gray.setColor(fineLineColor);
		paint_rectf_gray.setStyle(Paint.Style.FILL);
		paint_rectf_gray.setAntiAlias(true);
		paint_rectf_blue = new Paint();
		paint_rectf_blue.setStrokeWidth(0.1f*tb);
		paint_rectf_blue.setColor(blueLineColor);
		paint_rectf_blue.setStyle(Paint.Style.FILL);
		paint_rectf_blue.setAntiAlias(true);
		paint_health_line = new Paint();
		paint_health_line.setStrokeWidth(0.1f*tb);
		paint_health_line.setTextSize(1f*tb);
		paint_health_line.setColor(healthLineColor);
		paint_health_line.setStyle(Paint.Style.FILL);
		paint_health_line.setAntiAlias(true);

		rectFHealth = new Rect();
		paint_health_line.getTextBounds(healthString, 0, healthString.length(), rectFHealth);

		mAbscissa = new ArrayList<String>();
		setAbscissaData(0);
		
		// Width is pitch × count; for example, tb = 10 px and 7 scores give 4·10·7 = 280 px, while
		// the height fills the parent.
		int pms = (int)(interval_left_right*this.score.size());
		this.setLayoutParams(new ViewGroup.LayoutParams(pms, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(score==null||score.size()==0)return;
		
		// Converts the threshold to a y value on the bar scale, 18·tb per 100 points above a
		// 1.5·tb bottom margin. For example, a score of 50 with tb = 10 gives (9 + 1.5)·10 = 105
		// px above the bottom.
		float health_line = this.getHeight()-(health_line_score*(18.0f/100)+1.5f)*tb;
		// The y-axis runs at x = 0 and the x-axis sits 1.5·tb above the bottom, which leaves room
		// for the labels.
		canvas.drawLine(0, 0, 0, this.getHeight()-1.5f*tb, paint_rectf_gray);
		canvas.drawLine(0, this.getHeight()-1.5f*tb, this.getWidth(), this.getHeight()-1.5f*tb, paint_rectf_gray);
		drawDate(canvas);
		drawRectf(canvas);
		canvas.drawLine(0, health_line, this.getWidth(), health_line, paint_health_line);
		// With the paint's default left alignment, starting at width minus the text width puts the
		// label's end at the right edge, 0.5·tb above the line.
		canvas.drawText(healthString, this.getWidth()-rectFHealth.width(), health_line - 0.5f*tb, paint_health_line);
	}
	//设置健康线数值
	public void setHealthLine(float health_line_score){
		this.health_line_score = health_line_score;
	}
	//设置数据
	public void setScoreList(List<Score> score){
		this.score = score;
	}
	//设置横坐标数据 0 周（默认） 1 月
	public void setAbscissaData(int time_index){
		mAbscissa.clear();
		switch (time_index) {
			case 0:
				mAbscissa.add("周一");
				mAbscissa.add("周二");
				mAbscissa.add("周三");
				mAbscissa.add("周四");
				mAbscissa.add("周五");
				mAbscissa.add("周六");
				mAbscissa.add("周日");
				interval_left_right = tb*4;
				break;
			case 1:
				// Month labels are "1", then every multiple of 5, then score.size() last, with
				// blanks between. For example, 30 scores give 1, 5, 10, …, 25, 30; 1 score gives 1.
				int i = 1;
				mAbscissa.add(Integer.toString(i));
				for(i = 2;i<score.size();i++){
					if(i%5==0){
						mAbscissa.add(Integer.toString(i));
					}else{
						mAbscissa.add("");
					}
				}
				// The loop leaves i at the larger of 2 and the size, so the last count is appended
				// only when there are at least 2 scores. For example, 3 scores give "1", "", "3".
				if(i==score.size())mAbscissa.add(Integer.toString(i));
				// Spreads the bars over the current width minus the 0.5·tb left margin, so it
				// depends on getWidth() being laid out. For example, a width of 310 px, tb = 10
				// and 30 scores give a pitch of 10 px.
				interval_left_right = (getWidth()-0.5f*tb)/score.size();
				break;
			default:
				break;
		}
		invalidate();
	}
	//画柱状图
	public void drawRectf(Canvas canvas){
		for (int i = 0; i < score.size(); i++) {
			// A score of 100 reaches 18·tb, which matches the scale of the health line.
			float height = (score.get(i).score * (18*tb / 100f));
			RectF rect =new RectF();  
		    // Each bar starts 0.5·tb plus i pitches from the left, covers 75% of the pitch so
		    // neighbours keep a gap, and stands on the x-axis.
		    rect.set(0.5f*tb+interval_left_right* i,
		    		getHeight() - (1.5f*tb + height),
		    		0.5f*tb+interval_left_right* i + interval_left_right* 0.75f,
		    		getHeight() - 1.5f*tb);  
			// Zero corner radii give square bars.
			canvas.drawRoundRect(rect,0*tb,0*tb, paint_rectf_blue);
		}
	}
	//画底部文字
	public void drawDate(Canvas canvas){
		float tb_tmp = 0;
		// Month mode is recognised by a first label of "1" and offsets the centred text by 0.3 of
		// the pitch. Week labels use a fixed 2.2·tb, which is near the middle of a 3·tb-wide bar
		// that starts at 0.5·tb.
		if(mAbscissa.get(0).equals("1")){
			tb_tmp = 0.5f*tb+interval_left_right*0.3f;
		}else{
			tb_tmp = 2.2f*tb;
		}
		for (int i = 0; i < mAbscissa.size(); i++) {
			// The baseline is 1 px above the bottom, inside the 1.5·tb margin under the axis.
			canvas.drawText(mAbscissa.get(i), tb_tmp + interval_left_right * i, getHeight()-1, paint_date);
		}
	}
}
