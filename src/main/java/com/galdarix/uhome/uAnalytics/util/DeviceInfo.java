/*
 * Static readers for the SIM operator code and the Build manufacturer and model strings.
 */
package com.galdarix.uhome.uAnalytics.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

	/**
	 * MCC+MNC of the SIM, or "unknow" when there is none
	 */
	public static String getSimOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service and an empty or null operator both fall back to "unknow".
		String operator = tm == null ? null : tm.getSimOperator();
		return TextUtils.isEmpty(operator) ? "unknow" : operator;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}
}
