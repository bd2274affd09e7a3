/*
 * When run on the handler thread, reports the app's usage through SessionManager for the stored
 * context.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.report.SessionManager;

final class PauseTask implements Runnable {
	final Context context;
	PauseTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		SessionManager.reportAppUse(context);
	}
}
