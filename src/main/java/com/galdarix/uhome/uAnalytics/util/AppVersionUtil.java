/*
 * Looks up the versionName of an installed package and returns null when the package manager has
 * no package by that name.
 */
package com.galdarix.uhome.uAnalytics.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersionUtil {

	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
