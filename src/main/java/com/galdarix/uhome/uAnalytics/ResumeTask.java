/*
 * A Runnable posted when a page resumes; on the handler thread it starts a session through
 * SessionManager for the stored context.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.report.SessionManager;

final class ResumeTask implements Runnable {
	final Context context;

	ResumeTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		SessionManager.onSessionStart(context);
	}
}
