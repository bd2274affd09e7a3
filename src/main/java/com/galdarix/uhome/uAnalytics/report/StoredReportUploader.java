package com.galdarix.uhome.uAnalytics.report;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.galdarix.uhome.uAnalytics.db.EventStore;

import java.util.ArrayList;

/**
 * Uploads the stored reports when EventTriggerReceiver fires. The upload runs on a thread of its own,
 * because the receiver runs on the main thread.
 */
public class StoredReportUploader {
	private static StoredReportUploader instance;
	private Handler handler;

	private StoredReportUploader() {
		HandlerThread handlerThread = new HandlerThread("MobEventUpload");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
	}

	public synchronized static StoredReportUploader getInstance() {
		if (instance == null) {
			instance = new StoredReportUploader();
		}
		return instance;
	}

	public void upload(Context context) {
		final Context appContext = context.getApplicationContext();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// the same upload SessionManager.onSessionStart makes, one uid at a time
				ArrayList<String> uids = EventStore.getInstance(appContext).getUids();
				for (int i = 0; i < uids.size(); ++i) {
					ReportJsonBuilder.sendStoredReports(appContext, uids.get(i));
				}
			}
		});
	}
}
