/*
 * Builds the JSON bodies the reporter sends: crash reports, custom and start events, device
 * details and timed events, plus the batched upload of stored items and the check of the server's
 * reply. buildEventJson is the branch point for app start. On the first run it sends device
 * details; later it opens a new session and sends start details. Either way it marks stored data
 * as pending so SessionManager uploads it. sendStoredReports drains the EventStore for one uid in
 * batches and deletes items only after parseResponse accepts the server's answer.
 */
package com.galdarix.uhome.uAnalytics.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galdarix.uhome.uAnalytics.model.EventData;
import com.galdarix.uhome.uAnalytics.model.LocationTracker;
import com.galdarix.uhome.uAnalytics.model.StateHolder;
import com.galdarix.uhome.uAnalytics.model.TimedEvent;
import com.galdarix.uhome.uAnalytics.db.CacheItem;
import com.galdarix.uhome.uAnalytics.db.EventStore;
import com.galdarix.uhome.uAnalytics.util.CommonUtil;
import com.galdarix.uhome.uAnalytics.util.DeviceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mob Event 生成Json报文的类
 */
public class ReportJsonBuilder {

    /**
     * app crash事件上报消息体 构造函数
     * @param error
     * @param message
     * @param context
     * @return
     */
	public static JSONObject buildCrashJson(Throwable error, String message, Context context) {
		// Without a context, or when both the throwable and the message are null, null is returned
		// and the caller gets nothing to serialize.
		if (context == null) return null;
		if (error == null && message == null) return null;

		JSONObject json = null;

		json = new JSONObject();
		try {
            json.put("cmd", 1005);
            // With no throwable, "ext" is empty and "ei" carries the message; otherwise "ext"
            // holds the exception class name and "ei" the stack trace.
            json.put("ext", error == null ? "" : error.getClass().getName());
            json.put("ei", error == null ? message : CommonUtil.getStackTrace(error));
            json.put("tm", CommonUtil.getTimestamp());
            String ver = CommonUtil.getAppVersion(context);
            json.put("uv", ver == null ? "" : ver);
            json.put("net", CommonUtil.getNetworkType(context));

		} catch (Exception e) {
			CommonUtil.log("MobEvent", "build crashJson json error!");
			e.printStackTrace();
		}

		return json;
	}

    /**
     * 自定义事件 json数据构造函数
     * @param event
     * @param context
     * @return
     */
	public static JSONObject buildEventJson(EventData event, Context context) {
		JSONObject json = new JSONObject();
		try {
			// This preference file also holds the session save time that SessionManager checks for
			// timeouts.
			SharedPreferences sp = context.getSharedPreferences("UMS_session_ID_savetime", 0);
			boolean app_first_start = sp.getBoolean("app_first_start", true);

			if ("e_app_start".equals(event.getCategory())) {
                if (app_first_start) {

					// Setting the pending flag makes the next online onSessionStart upload stored
					// items for every uid.
					SessionManager.setStartDataPending(true);
					CommonUtil.log("MobEvent", "is need send first start.");
					json = buildDeviceJson(context);
					sp.edit().putBoolean("app_first_start", false).commit();
				} else {
					// A later app start always opens a new session before the start body is built,
					// so the start report belongs to the new id.
					SessionManager.newSessionId(context);
					SessionManager.setStartDataPending(true);
					json = buildStartJson(context);
				}
			} else {
				json.put("eid", event.getCategory());
				json.put("tm", CommonUtil.getTimestamp());
				json.put("cmd", event.getType());
				if (event.getAttributes() != null) {
					JSONObject pa = new JSONObject();
                    if ("e_dev_bind".equals(event.getCategory())) {
                        String ver = CommonUtil.getAppVersion(context);
                        // For device-binding events the app version is written into the caller's
                        // own attribute map before the copy, so it stays in that map afterwards.
                        event.getAttributes().put("uv", ver != null ? ver: "");
                    }
					// Each attribute is copied into "pa" under the same key. A null attribute map
					// means no "pa" key at all.
					for (String key : (Set<String>) event.getAttributes().keySet()) {
						pa.put(key, event.getAttributes().get(key));
					}
					json.put("pa", pa);
				}
                // "net" and "acc" take the event's device id and value exactly as EventData
                // returns them.
                json.put("net", event.getDeviceId());
                json.put("acc", event.getValue());
			}
		} catch (JSONException e) {
			CommonUtil.log("MobEvent",
					"build eventJson json error!");
			e.printStackTrace();
		}

		return json;
	}
	private static JSONObject buildStartJson(Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put("net", CommonUtil.getNetworkType(context));
			json.put("cmd", 1002);
			json.put("tm", CommonUtil.getTimestamp());

			final Boolean autoLocation = SessionManager.autoLocation;
			LocationTracker locationTracker = new LocationTracker();
			locationTracker.updateLocation(context);
			// "loc" is always present: it holds the tracker's value only when autoLocation is on
			// and that value is non-null and non-empty, and an empty string otherwise.
			if (!"".equals(LocationTracker.location) && null != LocationTracker.location && true == autoLocation){
				json.put("loc" , LocationTracker.location );
			}else{
				json.put("loc" , "" );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

    /**
     * 设备信息json数据构造函数
     * @param context
     * @return
     */
	private static JSONObject buildDeviceJson(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final Boolean autoLocation = SessionManager.autoLocation;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		JSONObject json =new JSONObject();
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		int densityDpi = dm.densityDpi;
		// The diagonal in pixels is the root of width squared plus height squared, used for the
		// size estimate below.
		Double diagonalPixels = Math.sqrt(Math.pow(widthPixels, 2) + Math.pow(heightPixels, 2));

		try {
            json.put("os", CommonUtil.getOsVersion(context));
            json.put("sc", metrics.widthPixels + "x" + metrics.heightPixels);
            String simOperator = DeviceInfo.getSimOperator(context);
            // The provider's "unknow" marker is rewritten to "UNKNOWN"; every other value passes
            // through unchanged.
            json.put("sim", "unknow".equals(simOperator) ? "UNKNOWN" : simOperator);
            json.put("net", CommonUtil.getNetworkType(context));
            json.put("cmd", 1001);
            json.put("tm", CommonUtil.getTimestamp());
            DecimalFormat df = new DecimalFormat("#.0");
            // Size is the diagonal pixels over dpi, with one decimal place. For example, 1080x1920
            // at 480 dpi gives sqrt(1166400+3686400) ≈ 2202.9, and 2202.9/480 ≈ 4.59, written as
            // "4.6".
            json.put("sz", df.format(diagonalPixels / densityDpi));

			//每次取新的地址信息
			LocationTracker locationTracker = new LocationTracker();
			locationTracker.updateLocation(context);
			if (!"".equals(LocationTracker.location) && null != LocationTracker.location && true == autoLocation){
				json.put("loc" , LocationTracker.location );
			}else{
				json.put("loc" , "" );
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

    /**
     * 应用使用情况数据
     * @param time
     * @return
     */
	public static JSONObject buildTimedEventJson(TimedEvent time) {

		JSONObject json = new JSONObject();
		try {
			// Each key is filled straight from the TimedEvent getter on its line, so the key names
			// here decide what the server receives for each field.
			json.put("cmd", time.getType());
			json.put("st", time.getChannel());
			json.put("et", time.getVersion());
			json.put("eid", time.getAppKey());
			json.put("net", time.getDeviceId());
			json.put("lb", time.getUserId());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

    /**
     * 发送保存在本地的数据
     * @param context
     * @param uid
     * @return
     */
	public static Boolean sendStoredReports(Context context, String uid) {
		//getSessionId, List<cacheItem>
        while (true) {
		    // The map is keyed by session id text, and each value is the list of CacheItems stored
		    // under that session for this uid.
		    Map map = EventStore.getInstance(context).getSessionsByUid(uid);
            if (map.size() != 0) {
                JSONObject postJson = new JSONObject();//最外层
                ArrayList deleteList = new ArrayList<CacheItem>();
                JSONArray jsonOutArry = new JSONArray();

                int count = 0;

                try {
                    // The body has the form {"cmd":2001,"pa":[{"ss":session,"pa":[stored json,
                    // ...]}, ...]}, with one inner object per session.
                    postJson.put("cmd", 2001);
                    // ssid
                    for (Iterator itKey = map.keySet().iterator(); itKey.hasNext(); ) {
                        String key = (String) itKey.next();
                        JSONObject jsonObject = new JSONObject();  //装载ssid
                        jsonObject.put("ss", key);

                        ArrayList<CacheItem> itemList = (ArrayList<CacheItem>) map.get(key);
                        JSONArray jsonInArry = new JSONArray(); //装载pa
                        // Every item in the batch is collected for deletion, so only what was
                        // actually sent is removed later.
                        deleteList.addAll(itemList);
                        for (int i = 0; i < itemList.size(); ++i) {
                            jsonInArry.put(new JSONObject((itemList.get(i).getJson()))); //传递json数组
                            count++;
                        }
                        jsonObject.put("pa", jsonInArry);
                        jsonOutArry.put(jsonObject);
                    }
                    postJson.putOpt("pa", jsonOutArry != null ? jsonOutArry : "");
                    if (postJson != null && !"".equals(postJson.getString("pa"))) {
                        StateHolder state = ReportSender.sendReport(context, postJson.toString().getBytes());
                        if (state.isSuccess()) {
                            // Items are deleted only after a successful send. A failed send
                            // returns false and leaves them stored for the next attempt.
                            EventStore.getInstance(context).delete(deleteList);
                        } else {
                            return false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                // more stored items may remain, fetch the next batch
                if (count > 49) {
                    // If this batch held 50 or more items, the loop fetches again; with 49 or
                    // fewer it stops and returns true.
                    continue;
                }
                return true;
            }
            // An empty map means nothing is stored for this uid, which counts as success.
            return true;
        }
	}

    /**
     * 响应报文转换类
     * @param result
     * @return
     */
	public static StateHolder parseResponse(String result) {
		StateHolder state = new StateHolder();

		try {
			// Success requires a body of exactly OK, either bare or wrapped in double quotes. Any
			// other text, including null, fails. The raw reply is kept in both cases so callers
			// can log it.
			if ("\"OK\"".equals(result) || "OK".equals(result)) {
				state.setSuccess(true);
			} else {
				state.setSuccess(false);
			}
			state.setReply(result);
		} catch (NumberFormatException e) {
			CommonUtil.log("JSONParser", e.toString());
		} catch (Exception e) {
			CommonUtil.log("JSONParser", e.toString());
		}

		return state;
	}
}
