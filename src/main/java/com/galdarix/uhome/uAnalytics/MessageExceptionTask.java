/*
 * A Runnable that reports a plain error message through SessionManager.reportError, passing null
 * where the Throwable-based task passes its exception.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.report.SessionManager;

final class MessageExceptionTask implements Runnable {
	final Context context;
	final String message;

	MessageExceptionTask(Context context, String message) {
		this.context = context;
		this.message=message;
	}

	@Override
	public void run() {
		SessionManager.reportError(context,message,null);
	}

}
