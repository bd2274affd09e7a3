/*
 * Posts one report body as JSON to a fixed log server path and turns the HTTP outcome into a
 * StateHolder. Every request carries headers for app id, key, channel, device id, app version,
 * session, user and device model, and a copy of those values is written to the log. The session
 * and user values are read at send time, so each request reflects the session that SessionManager
 * last persisted.
 */
package com.galdarix.uhome.uAnalytics.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.galdarix.uhome.uAnalytics.model.StateHolder;
import com.galdarix.uhome.uAnalytics.net.ReportHttpClient;
import com.galdarix.uhome.uAnalytics.net.ReportHttpResponse;
import com.galdarix.uhome.uAnalytics.util.AppVersionUtil;
import com.galdarix.uhome.uAnalytics.util.CommonUtil;
import com.galdarix.uhome.uAnalytics.util.DeviceIdUtil;
import com.galdarix.uhome.uAnalytics.util.DeviceInfo;
import com.galdarix.uhome.uAnalytics.util.ManifestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends reports to the log server over HTTP
 */
public class ReportSender {

    public static StateHolder sendReport(Context context, byte[] reportData) {
        String spec = "http://logserver.example:6050";
        ReportHttpClient http = new ReportHttpClient(spec);

        //append head
        addHeaders(http, context);

        http.setRetryCount(1);
        ReportHttpResponse response = http.post("/logserver/sdklog", "application/json;charset=UTF-8", reportData);

        StateHolder state = new StateHolder();
        // A send fails when there is no response, when the status is anything other than 200, or
        // when the body is empty. Only a 200 with data is passed to parseResponse, which decides
        // success from the text.
        if (response != null) {
            if (200 != response.getStatusCode()) {

                state.setSuccess(false);
            } else {
                if (response.getData() == null || response.getData().length == 0) {
                    state.setSuccess(false);
                } else {
                    String result = response.getBody();
                    state = ReportJsonBuilder.parseResponse(result);
                }
            }
        } else {
            state.setSuccess(false);
        }

        return state;
    }

    /**
     * add head
     * @param http
     * @param context
     */
	private static void addHeaders(ReportHttpClient http, Context context) {
        //sessionID
        SharedPreferences sp = context.getSharedPreferences("UMS_sessionID", Context.MODE_PRIVATE);
        // The session id is read from the preferences that newSessionId writes, not from
        // SessionManager's field. Before any session exists it is an empty string.
        String session_id = sp.getString("session_id", "");

        JSONObject json = new JSONObject();

        http.addHeader("aid", ManifestUtil.getMetaData(context, "APP_ID"));
        try {
            json.put("aid", ManifestUtil.getMetaData(context, "APP_ID"));
            http.addHeader("ak", ManifestUtil.getMetaData(context, "APP_KEY"));
            // the app key is only sent as a header, never logged
            json.put("ak", "***");
            http.addHeader("ch", ManifestUtil.getMetaData(context, "CHANNEL"));
            json.put("ch", ManifestUtil.getMetaData(context, "CHANNEL"));
            //get device id
            http.addHeader("cid", DeviceIdUtil.getDeviceId(context));
            json.put("cid", DeviceIdUtil.getDeviceId(context));
            // Concatenating with "" turns a null version name into the text "null" instead of a
            // null header value.
            http.addHeader("av", (AppVersionUtil.getVersionName(context, context.getPackageName())) + "");
            json.put("av", (AppVersionUtil.getVersionName(context, context.getPackageName())) + "");
            http.addHeader("ss", session_id);
            json.put("ss", session_id);

            //userId
            http.addHeader("uid", SessionManager.getUserId() == null ? "" : SessionManager.getUserId());
            json.put("uid", SessionManager.getUserId() == null ? "" : SessionManager.getUserId());

            // The header carries only Build.MODEL, while the logged copy shows manufacturer and
            // model joined by "|", so the log line and the request differ for this key.
            http.addHeader("ag", Build.MODEL);
            json.put("ag", DeviceInfo.getManufacturer() + "|" + DeviceInfo.getModel());

            CommonUtil.log("Head", json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

}
