/*
 * Carries a context, event id and label onto the background handler; when run there, it asks
 * SessionManager to close that labelled event.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.report.SessionManager;

final class EventEndTask implements Runnable {
	final Context context;
	final String eventId;
	final String label;

	EventEndTask(Context context, String eventId, String label) {
		this.context = context;
		this.eventId = eventId;
		this.label=label;
	}

	@Override
	public void run() {
		SessionManager.endEvent(context,eventId, label);
	}
}
