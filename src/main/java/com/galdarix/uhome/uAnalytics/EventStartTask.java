/*
 * A Runnable posted to the background handler that, when run, opens a labelled event by passing
 * its stored context, event id and label to SessionManager.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.report.SessionManager;

final class EventStartTask implements Runnable {
	final Context context;
	final String eventId;
	final String label;

	EventStartTask(Context context, String eventId, String label) {
		this.context = context;
		this.eventId = eventId;
		this.label=label;
	}

	@Override
	public void run() {
		SessionManager.beginEvent(context,eventId, label);
	}
}
