/*
 * Returns the device's Settings.Secure ANDROID_ID string, used as the device identifier in
 * reports.
 */
package com.galdarix.uhome.uAnalytics.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

	/**
	 * ANDROID_ID, which needs no permission
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
