package com.galdarix.uhome.uAnalytics.f;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.util.CommonUtil;

/**
 * Gate of EventTriggerReceiver: whether a network is connected
 */
public class c {

	public static boolean a(Context context) {
		return CommonUtil.isOnline(context);
	}
}
