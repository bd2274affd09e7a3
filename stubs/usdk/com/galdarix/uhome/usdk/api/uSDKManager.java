// Stand-in for the appliance vendor's device SDK (simulated in memory): the SDK itself.
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.os.Build;

public class uSDKManager {
	private static final uSDKManager instance = new uSDKManager();

	public static uSDKManager getSingleInstance() {
		return instance;
	}

	public uSDKErrorConst startSDK(Context context) {
		return uSDKErrorConst.RET_USDK_OK;
	}

	public uSDKErrorConst initLog(uSDKLogLevelConst level, boolean toFile) {
		return uSDKErrorConst.RET_USDK_OK;
	}

	public String getuSDKVersion() {
		return "1.0.0";
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}
}
