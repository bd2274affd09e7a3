package com.galdarix.uhome.uAnalytics.model;

import android.content.Context;

/**
 * A timed report (cmd 1003). It keeps its fields in DeviceInfo, whose getters ReportJsonBuilder reads:
 * getAppKey() = event id, getChannel() = start, getVersion() = end, getUserId() = label.
 */
public class TimedEvent extends DeviceInfo {

	public TimedEvent(String eventId, int type, String start, String end, String label, Context context) {
		super(eventId, type, start, end, label, context);
	}
}
