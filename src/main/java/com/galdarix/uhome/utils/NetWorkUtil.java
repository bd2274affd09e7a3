/*
 * Reports whether the system ConnectivityManager has an active network that is connected, asking
 * again on each call.
 */
package com.galdarix.uhome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	/** 当前网络是否连通 */
	public static boolean getnet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		// With no active network the info is null, and that counts as offline.
		return netinfo != null && netinfo.isConnected();
	}
}
