package com.galdarix.uhome.uAnalytics.report;

import android.content.Context;
import android.os.Handler;

import com.galdarix.uhome.uAnalytics.db.CacheItem;
import com.galdarix.uhome.uAnalytics.db.EventStore;
import com.galdarix.uhome.uAnalytics.model.EventData;
import com.galdarix.uhome.uAnalytics.model.StateHolder;
import com.galdarix.uhome.uAnalytics.util.CommonUtil;

import org.json.JSONObject;

/**
 * Sends or stores a custom event (cmd 1004, or the start reports for e_app_start)
 */
class EventDispatcher {

	/**
	 * Runs on the caller's thread: SessionManager.reportEvent already runs on the "MobEvent" thread,
	 * while handler may be bound to the main looper, where no network is allowed.
	 */
	static void dispatch(Handler handler, Context context, EventData event) {
		if (!event.isValid()) {
			CommonUtil.log("MobEvent", "invalid event options: " + event.getValue());
			return;
		}
		JSONObject json = ReportJsonBuilder.buildEventJson(event, context);
		CommonUtil.log("MobEvent", json + "");
		// options "1" asks for real-time reporting, which the report policy and the network must allow
		if ("1".equals(event.getValue()) && 1 == CommonUtil.getReportPolicy(context) && CommonUtil.isOnline(context)) {
			StateHolder state = ReportSender.sendReport(context, json.toString().getBytes());
			if (state.isSuccess()) {
				return;
			}
		}
		CacheItem item = new CacheItem();
		item.setSession(Long.parseLong(event.getSessionId()));
		item.setJson(json.toString());
		String uid = CommonUtil.getUid(context);
		item.setUid(uid == null ? "" : uid);
		EventStore.getInstance(context).insert(item);
	}
}
