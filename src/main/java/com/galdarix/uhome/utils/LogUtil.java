/*
 * Thin static wrappers that pass a tag and message straight to android.util.Log at debug, error,
 * info or warn level.
 */
package com.galdarix.uhome.utils;

import android.util.Log;

public class LogUtil {

	public static void D(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void E(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void I(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void W(String tag, String msg) {
		Log.w(tag, msg);
	}
}
