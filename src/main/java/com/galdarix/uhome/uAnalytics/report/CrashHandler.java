/*
 * Catches any uncaught exception in the process, turns it into a crash report, and either sends it
 * at once or stores it for later upload before ending the process. One shared instance is used.
 * setContext must be called before a crash arrives, because the report builder, the policy check
 * and the store all need that context. The report is sent only when the report policy reads 1 and
 * the device is online, and a failed send falls back to the same store path as the offline case.
 */
package com.galdarix.uhome.uAnalytics.report;

import android.content.Context;
import android.os.Process;

import com.galdarix.uhome.uAnalytics.model.StateHolder;
import com.galdarix.uhome.uAnalytics.db.CacheItem;
import com.galdarix.uhome.uAnalytics.db.EventStore;
import com.galdarix.uhome.uAnalytics.util.CommonUtil;

import org.json.JSONObject;

/**
 * uncatched error
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Context context;

	private CrashHandler() {}

	/**
	 * Creates the instance on first use. The method is synchronized so two threads cannot both see
	 * null and each build an instance.
	 */
	public synchronized static CrashHandler getInstance() {
		if (instance != null) {
			return instance;
		} else {
			instance = new CrashHandler();
			return instance;
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		JSONObject json = ReportJsonBuilder.buildCrashJson(error, "", context);
        CommonUtil.log("MobEvent", json.toString());
		if (1 == CommonUtil.getReportPolicy(context) && CommonUtil.isOnline(context)) {
			StateHolder state = ReportSender.sendReport(context, json.toString().getBytes());
			if (!state.isSuccess()) {
				CacheItem item = new CacheItem();
				// The session id is the decimal text of a millisecond clock, so it parses back to
				// a long. With no session yet, the stored item keeps no session.
				if (SessionManager.getSessionId() != null) {
					item.setSession(Long.parseLong(SessionManager.getSessionId()));
				}
				item.setJson(json.toString());
				EventStore store = EventStore.getInstance(context);
				store.insert(item);
			}
		} else {
            CacheItem item = new CacheItem();
            if (SessionManager.getSessionId() != null) {
                item.setSession(Long.parseLong(SessionManager.getSessionId()));
            }
            item.setJson(json.toString());
            EventStore store = EventStore.getInstance(context);
            store.insert(item);
		}
		// The error is not passed on to any other handler; once the report is sent or stored, the
		// process ends itself here.
		Process.killProcess(Process.myPid());
	}
}
