/*
 * Snapshot of app and device identity: the app key, type, channel, version and user id come from
 * the caller, and the device id is read once from CommonUtil at construction.
 */
package com.galdarix.uhome.uAnalytics.model;

import android.content.Context;

import com.galdarix.uhome.uAnalytics.util.CommonUtil;

public class DeviceInfo {
	private String appKey;
	private String deviceId;
	private int type;
	private String channel;
	private String version;
	private String userId;
	
	public DeviceInfo(String appKey, int type,String channel,String version,String userId, Context context){
		this.type = type;
		this.appKey = appKey;
		this.deviceId = CommonUtil.getDeviceId(context);
		this.channel=channel;
		this.version=version;
		this.userId=userId;
	}
	
	public String getAppKey() {
		return appKey;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getType() {
		return type;
	}

	public String getChannel() {
		return channel;
	}

	public String getVersion() {
		return version;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Combines deviceId, type, appKey, channel and userId using the usual multiplier of 31.
	 * version does not take part, so two instances that differ only in version hash alike.
	 */
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime*result+((deviceId == null) ? 0 : deviceId.hashCode());
		result = prime*result+type;
		result = prime*result+((appKey == null) ? 0 : appKey.hashCode());
		result = prime*result+((channel == null) ? 0 : channel.hashCode());
		result = prime*result+((channel == null) ? 0 : channel.hashCode());
		result = prime*result+((userId == null) ? 0 : userId.hashCode());
		return result;
	}
}
