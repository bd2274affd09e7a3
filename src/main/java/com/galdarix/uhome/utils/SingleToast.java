/*
 * Shows every toast through one static Toast: the first call creates it, and later calls reuse it
 * with new text and duration.
 */
package com.galdarix.uhome.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 只用一个Toast，新的提示替换旧的，不会排队
 */
public class SingleToast {
	private static Toast toast;

	public static void showToast(Context context, String text, int duration) {
		if (toast == null) {
			// Uses the application context, so the static Toast does not keep an Activity alive.
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}
}
