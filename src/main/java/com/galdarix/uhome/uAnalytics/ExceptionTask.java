/*
 * A Runnable that hands a Throwable to SessionManager.reportError with an empty message, so the
 * error is reported from the background handler thread.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.report.SessionManager;

final class ExceptionTask implements Runnable {
	final Context context;
	final Throwable throwable;
	
	ExceptionTask(Context context, Throwable throwable) {
		this.context = context;
		this.throwable=throwable;
	}

	@Override
	public void run() {
		SessionManager.reportError(context,"",throwable);
	}
}
