/*
 * Forwards remote-login gateway details from a Bundle as a broadcast with the DEVICE_REMOTE_LOGIN
 * action, limited to this app; a bundle missing either address key is logged and dropped.
 */
package com.galdarix.uhome.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.utils.LogUtil;

public class DeviceBase {
	private static final String TAG = "DeviceBase";
	private static final String REMOTE_IP = "com.galdarix.uhome.device.remoteip";
	private static final String REMOTE_PORT = "com.galdarix.uhome.device.remoteport";

	private Context context;

	public DeviceBase(Context context) {
		this.context = context;
	}

	/**
	 * 把网关地址交给SdkService进行远程登录；没有地址和端口的bundle不是远程登录信息
	 */
	public void startRemoteLogin(Bundle bundle) {
		// Both keys must be present with string values. The bundle itself must be non-null, or
		// this line throws.
		if (bundle.getString(REMOTE_IP) == null || bundle.getString(REMOTE_PORT) == null) {
			LogUtil.D(TAG, "no remote login address in bundle");
			return;
		}
		Intent intent = new Intent(DeviceConstant.DEVICE_REMOTE_LOGIN);
		// setPackage delivers the broadcast only to receivers in this app's own package.
		intent.setPackage(context.getPackageName());
		// All the extras are copied, so the receiver reads the same address keys.
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}
}
