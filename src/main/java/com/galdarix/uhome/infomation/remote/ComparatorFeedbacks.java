package com.galdarix.uhome.infomation.remote;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders feedbacks oldest first by createTime ("yyyy-MM-dd HH:mm:ss", whose text order is its
 * time order), so the newest ends up last in the chat list.
 */
public class ComparatorFeedbacks implements Comparator<Map<String, Object>> {

	@Override
	public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
		return String.valueOf(lhs.get("createTime")).compareTo(String.valueOf(rhs.get("createTime")));
	}
}
