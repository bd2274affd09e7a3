/*
 * When run, gives the CrashHandler singleton the application context rather than the caller's
 * context, then installs it as the default handler for uncaught exceptions in every thread.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.report.CrashHandler;

final class ExceptionCatchTask implements Runnable {
	final Context context;

	ExceptionCatchTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.setContext(context.getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
	}
}
