/*
 * A callback that receives a service status code together with the accounts that share a device.
 */
package com.galdarix.uhome.infomation.remote;

import com.galdarix.uhome.device.DeviceAccountInfo;

import java.util.ArrayList;

/**
 * 设备用户查询回调接口
 */
public interface DeviceAccountUsersFeedBackInterface {

	public void serviceStatusAndList(int state, ArrayList<DeviceAccountInfo> list);
}
