/*
 * Thin static wrappers over Context.getSharedPreferences in MODE_PRIVATE: each call opens the
 * named file and reads or writes one key, or clears the file; writes commit synchronously before
 * returning.
 */
package com.galdarix.uhome.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	public static void savePreference(Context context,String path, String keyString,
			String valueString) {
		// commit writes to disk on the calling thread, and its boolean result is discarded.
		SharedPreferences sp = context.getSharedPreferences(path, Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(keyString, valueString);
		editor.commit();
	}
	
	/**
	 * putBoolean unboxes the Boolean, so passing null throws a NullPointerException.
	 */
	public static void savePreference(Context context,String path, String keyString,
			Boolean value) {
		SharedPreferences sp = context.getSharedPreferences(path, Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(keyString, value);
		editor.commit();
	}

	public static String getPreference(Context context,String path, String keyString) {
		SharedPreferences sp = context.getSharedPreferences(path, Context.MODE_PRIVATE);	
		// An absent key reads as the empty string.
		return sp.getString(keyString, "");
	}
	
	public static Boolean getBooleanPreference(Context context,String path, String keyString) {
		SharedPreferences sp = context.getSharedPreferences(path, Context.MODE_PRIVATE);	
		// An absent key reads as true, not false.
		return sp.getBoolean(keyString, true);
	}

	public static void clearPreference(Context context,String path) {
		SharedPreferences sp = context.getSharedPreferences(path, Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}
}
