/*
 * Holds the reporting session state in static fields and routes each kind of report: errors,
 * custom events, timed events and app use. A report is sent at once when the report policy reads 1
 * and the device is online. It is stored through saveReport when offline, under another policy, or
 * when the send fails. onSessionStart uploads stored data when flagged, may open a new session
 * after a timeout, and records the start time that reportAppUse later pairs with an end time.
 * beginEvent and endEvent pair up by event id through pendingEvents, and flushPendingEvents closes
 * any events still open.
 */
package com.galdarix.uhome.uAnalytics.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.uAnalytics.PolicyConst;
import com.galdarix.uhome.uAnalytics.model.Config;
import com.galdarix.uhome.uAnalytics.model.EventData;
import com.galdarix.uhome.uAnalytics.model.LocationTracker;
import com.galdarix.uhome.uAnalytics.model.StateHolder;
import com.galdarix.uhome.uAnalytics.model.TimedEvent;
import com.galdarix.uhome.uAnalytics.db.CacheItem;
import com.galdarix.uhome.uAnalytics.db.EventStore;
import com.galdarix.uhome.uAnalytics.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传数据发送管理类
 */
public class SessionManager {

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have one.
     */
    private static Handler handler = new Handler();

    public static boolean autoLocation = true;
    public static int reportType = 1;

    private static String startTime = null;
    private static String endTime = null;
    private static String lastLocation = null;

    /**
     * Maps each event id to its start timestamp. A second beginEvent for the same id replaces the
     * earlier start.
     */
    private static Map pendingEvents = new HashMap<String, String>();
    /**
     * Starts as true so the first online session start uploads whatever the store holds. It is
     * cleared once an upload for any uid succeeds, and buildEventJson sets it again on app start.
     */
    private static boolean startDataPending = true;
    private static boolean reportEnabled = true;
    private static String userId = "";
    /**
     * Stays null until newSessionId runs. Reports saved while it is null carry no session.
     */
    private static String sessionId = null;

    /**
     * Reports a crash or error message.
     * @param context
     * @param message
     * @param error
     */
    public static void reportError(Context context, String message, Throwable error) {

                    // Follows the same send-or-store path as the crash handler, but stores through
                    // saveReport so the item also gets the current uid, and the process keeps
                    // running.
                    JSONObject json = ReportJsonBuilder.buildCrashJson(error, message, context);
                    CommonUtil.log("MobEvent", json + "");

                    if (1 == CommonUtil.getReportPolicy(context) && CommonUtil.isOnline(context)) {

                        StateHolder state = ReportSender.sendReport(context, json.toString().getBytes());
                        if (!state.isSuccess()) {
                            SessionManager.saveReport(context, SessionManager.getSessionId(), json.toString());
                            CommonUtil.log("error", state.getReply() == null ? "" : state.getReply());
                        }
                    } else {
                        SessionManager.saveReport(context, SessionManager.getSessionId(), json.toString());
                    }
	}

    /**
     * Dispatches a custom event through the handler.
     * @param context
     * @param eventId
     * @param attributes
     * @param operatype
     */
	public static void reportEvent(Context context, String eventId, Map attributes, int operatype){
		// Makes sure a session id exists before EventData is built, so a custom event is never
		// stamped with a null session.
		if (null == SessionManager.getSessionId()){
			SessionManager.newSessionId(context);
		}
		EventDispatcher.dispatch(handler, context, new EventData(eventId, attributes, SessionManager.getSessionId(), operatype + "", context));
	}

    /**
     * 应用使用情况上传
     * @param context
     */
	public static void reportAppUse(Context context){
		// Refreshing the save time counts app use as activity, which pushes back the timeout that
		// checkSessionTimeout measures.
		saveSessionTime(context);
		endTime = CommonUtil.getTimestamp();
		// Pairs startTime from the last onSessionStart with the current time. If onSessionStart
		// has not run, the start value is null.
		JSONObject json = ReportJsonBuilder.buildTimedEventJson(new TimedEvent("t_app_use", 1003, startTime, endTime, lastLocation, context));
		CommonUtil.log("MobEvent", json + "");
		if (1 == CommonUtil.getReportPolicy(context) && CommonUtil.isOnline(context)) {

			StateHolder state = ReportSender.sendReport(context, json.toString().getBytes());
			if (!state.isSuccess()) {
				saveReport(context, SessionManager.getSessionId(), json.toString());
			}
		} else {
			saveReport(context, SessionManager.getSessionId(), json.toString());
		}

	}

	public static void onSessionStart(final Context context) {

        if (CommonUtil.isOnline(context)) {
            EventStore.getInstance(context).getAllJson();

            if (startDataPending) {
                CommonUtil.log("error", "send start data!");

                // Each uid is drained separately, and one success is enough to clear the flag.
                // With two uids where the first upload succeeds and the second fails, the flag
                // ends false.
                ArrayList<String> uids = EventStore.getInstance(context).getUids();

                for (int i = 0; i < uids.size(); ++i){
                    if (ReportJsonBuilder.sendStoredReports(context, uids.get(i))) {
                        startDataPending = false;
                    }
                }
            }

        } else {
            // When offline, the default policy switches to batch so that later reports go to the
            // store.
            MobEvent.setDefaultReportPolicy(context, PolicyConst.BATCH);
        }

		// The timeout check runs before the null check below. A timed-out session gets a new id
		// and an app start event, so the null check only covers a process that has no id yet.
		checkSessionTimeout(context);

        lastLocation = CommonUtil.getLocation(context);

		try {
			if (sessionId == null)
			newSessionId(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		startTime = CommonUtil.getTimestamp();
	}

	public static void beginEvent(final Context context, String event_id, String label) {
		if (!CommonUtil.isOnline(context)) {

			MobEvent.setDefaultReportPolicy(context, PolicyConst.BATCH);

		}

		String timestamp = CommonUtil.getTimestamp();
		// Only the start time is recorded here; nothing is sent until endEvent or
		// flushPendingEvents closes the event.
		pendingEvents.put(event_id, timestamp);
	}

	public static void endEvent(Context context, String event_id, String label) {
		String pendingTimestamp = (String) pendingEvents.get(event_id);
		// An end with no matching begin is ignored and sends nothing.
		if (pendingTimestamp != null) {
			String currentTimestamp = CommonUtil.getTimestamp();

			JSONObject json = ReportJsonBuilder.buildTimedEventJson(new TimedEvent(event_id, 1003, pendingTimestamp, currentTimestamp, label, context));
			CommonUtil.log("MobEvent", json + "");
			if (1 == CommonUtil.getReportPolicy(context) && CommonUtil.isOnline(context)) {

				StateHolder state = ReportSender.sendReport(context, json.toString().getBytes());
				if (!state.isSuccess()) {
					saveReport(context, SessionManager.getSessionId(), json.toString());
				}
			} else {
				saveReport(context, SessionManager.getSessionId(), json.toString());
			}

			// After removal, a later endEvent for the same id does nothing until beginEvent runs
			// again.
			pendingEvents.remove(event_id);
		}
	}

	/**
	 * Unlike endEvent, this leaves the entry in pendingEvents. flushPendingEvents removes it
	 * through its own iterator, because removing it from the map during that loop would break the
	 * iteration.
	 */
	public static void reportEventEnd(Context context, String event_id, String label) {
		String pendingTimestamp = (String) pendingEvents.get(event_id);
		if (pendingTimestamp != null) {
			String currentTimestamp = CommonUtil.getTimestamp();

			JSONObject json = ReportJsonBuilder.buildTimedEventJson(new TimedEvent(event_id, 1003, pendingTimestamp, currentTimestamp, label, context));
			CommonUtil.log("MobEvent", json + "");
			if (1 == CommonUtil.getReportPolicy(context) && CommonUtil.isOnline(context)) {

				StateHolder state = ReportSender.sendReport(context, json.toString().getBytes());
				if (!state.isSuccess()) {
					saveReport(context, SessionManager.getSessionId(), json.toString());
				}
			} else {
				saveReport(context, SessionManager.getSessionId(), json.toString());
			}

		}
	}

	/**
	 * The method is synchronized on the class, so calls from several threads take turns building
	 * and inserting items.
	 */
	private synchronized static void saveReport(Context context, String sessionId, String json) {

		CacheItem item = new CacheItem();
        if (sessionId != null) {
            item.setSession(Long.parseLong(sessionId));
        }
		item.setJson(json);
		String uid = CommonUtil.getUid(context);
		// A null uid is stored as an empty string.
		item.setUid(uid == null ? "" : uid);
		EventStore store = EventStore.getInstance(context);
		store.insert(item);
	}

	public static void flushPendingEvents(Context context) {
		Iterator it = pendingEvents.keySet().iterator();

		while (it.hasNext()) {
			String eventId = (String) it.next();
			reportEventEnd(context, eventId, "");
			it.remove();
		}
        // App use is reported after all open timed events are closed, each with an empty label.
        reportAppUse(context);
	}

	public static void saveSdkVersion(Context context, String sdkVersion) {
		String preference_name = "ums_agent_online_setting_" + context.getPackageName();
		SharedPreferences preferences = context.getSharedPreferences(preference_name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("usdkVer", sdkVersion);
		editor.commit();
	}

	public static void setUserId(Context context, String newUserId) {
		userId = newUserId;
	}

	public static void setReportType(Context context, int type) {
		CommonUtil.log("reportType", type+"");
		// Any type other than 0 or 1 is ignored, so neither the field nor the stored setting
		// changes.
		if(type == 0 || type == 1 ){
			reportType = type;

			String prefernceName = "ums_agent_online_setting_" + context.getPackageName();
			SharedPreferences preferences = context.getSharedPreferences(prefernceName, Context.MODE_PRIVATE);

			synchronized(Config.syncLock) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("ums_local_report_policy", type);
				editor.commit();
			}
		}
	}

	public static void setAutoLocation(Context context , boolean flag){
		autoLocation = flag;
		String prefernceName = "ums_agent_online_setting_" + context.getPackageName();
		SharedPreferences preferences = context.getSharedPreferences(prefernceName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("autoLocation", flag);
		editor.commit();

		// Turning location on refreshes the tracker at once, so the next start or device report
		// can include a location.
		if(true == flag){
			LocationTracker locationTracker = new LocationTracker();
			locationTracker.updateLocation(context);
		}
	}

	//session time
	private static void checkSessionTimeout(Context context){
		long now = System.currentTimeMillis();

		SharedPreferences sp = context.getSharedPreferences("UMS_session_ID_savetime",Context.MODE_PRIVATE);
		long session_save_time = sp.getLong("session_save_time", 0);
		// A missing save time reads as 0, so the gap equals the current clock value. In general,
		// with a save time of 1000, a current time of 40000 and an interval of 30000, the gap of
		// 39000 exceeds the interval and a new session starts.
		if((now - session_save_time) > Config.interval) {
			newSessionId(context);
			MobEvent.onEvent(context, "e_app_start", 1);
		}
	}

	//gennerate sessionid
	public static String newSessionId(Context context) {
		// The id is the millisecond clock, so two calls within the same millisecond give the same
		// id.
		long sessionId = System.currentTimeMillis();
		SharedPreferences sp = context.getSharedPreferences("UMS_sessionID", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("session_id", sessionId + "");
		editor.commit();
		// Opening a session also resets the timeout clock and updates both the persisted id used
		// in request headers and the in-memory field.
		saveSessionTime(context);
		SessionManager.sessionId = sessionId + "";
		return sessionId + "";
	}

	private static void saveSessionTime(Context context){
		SharedPreferences sp = context.getSharedPreferences("UMS_session_ID_savetime",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("session_save_time", System.currentTimeMillis());
		editor.commit();
	}

	public static String getSessionId(){
		return sessionId;
	}

	public static void setStartDataPending(boolean pending) {
		startDataPending = pending;
	}

	public static String getUserId() {
		return userId;
	}
}
