package com.galdarix.uhome.uAnalytics.util;

import android.content.Context;

/**
 * Gate of EventTriggerReceiver: whether a network is connected
 */
public class NetworkState {

	public static boolean isConnected(Context context) {
		return CommonUtil.isOnline(context);
	}
}
