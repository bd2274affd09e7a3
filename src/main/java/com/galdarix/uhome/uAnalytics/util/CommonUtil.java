/*
 * Static helpers for the analytics report code. They cover connectivity checks, the stored report
 * policy, timestamps, stack-trace text, app, OS and device identifiers, and values taken from
 * SessionManager such as the bound user and the location switch. Each call reads the system
 * service, the preferences or the static fields afresh, and nothing is cached here.
 */
package com.galdarix.uhome.uAnalytics.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.galdarix.uhome.uAnalytics.model.Config;
import com.galdarix.uhome.uAnalytics.model.LocationTracker;
import com.galdarix.uhome.uAnalytics.report.SessionManager;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers shared by the report classes
 */
public class CommonUtil {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, and that counts as offline.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		return netinfo != null && netinfo.isConnected();
	}

	/**
	 * 1: send at once, 0: store and send later. Written by SessionManager.setReportType.
	 */
	public static int getReportPolicy(Context context) {
		// The preferences file name includes the package name, so each app keeps its own policy.
		// With nothing saved the result is 1, which means send at once.
		SharedPreferences preferences = context.getSharedPreferences("ums_agent_online_setting_" + context.getPackageName(), Context.MODE_PRIVATE);
		// The read is done under Config.syncLock, which orders it against other code holding that
		// lock.
		synchronized (Config.syncLock) {
			return preferences.getInt("ums_local_report_policy", 1);
		}
	}

	public static String getTimestamp() {
		// The current time in epoch milliseconds, as decimal text.
		return System.currentTimeMillis() + "";
	}

	public static String getStackTrace(Throwable error) {
		StringWriter writer = new StringWriter();
		// printStackTrace writes the whole trace, including any causes, into the StringWriter.
		error.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static String getAppVersion(Context context) {
		return AppVersionUtil.getVersionName(context, context.getPackageName());
	}

	public static String getNetworkType(Context context) {
		NetworkInfo netinfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Returns "UNKNOWN" when no network is active; otherwise the system's type name for the
		// active network.
		return netinfo == null ? "UNKNOWN" : netinfo.getTypeName();
	}

	public static String getOsVersion(Context context) {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceId(Context context) {
		return DeviceIdUtil.getDeviceId(context);
	}

	public static String getLocation(Context context) {
		// Returns an empty string when automatic location is off; otherwise it returns whatever
		// LocationTracker.location currently holds.
		return SessionManager.autoLocation ? LocationTracker.location : "";
	}

	/**
	 * The user bound with MobEvent.bindUserId, the same one sent in the uid header
	 */
	public static String getUid(Context context) {
		return SessionManager.getUserId();
	}

	/**
	 * Location is collected only when it is switched on and the permission is granted.
	 */
	public static boolean isLocationEnabled(Context context) {
		// checkCallingOrSelfPermission also passes when the permission is held by this app itself.
		return SessionManager.autoLocation
				&& context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}
}
