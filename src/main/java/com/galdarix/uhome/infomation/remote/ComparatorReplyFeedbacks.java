package com.galdarix.uhome.infomation.remote;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the replies of one feedback oldest first by replyDate ("yyyy-MM-dd HH:mm:ss").
 */
public class ComparatorReplyFeedbacks implements Comparator<Map<String, Object>> {

	@Override
	public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
		return String.valueOf(lhs.get("replyDate")).compareTo(String.valueOf(rhs.get("replyDate")));
	}
}
