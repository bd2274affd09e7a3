/*
 * Callback that receives a device configuration result as a string.
 */
package com.galdarix.uhome.usdkadapter;

/**
 * 设备配置回调接口
 *
 */
public interface DeviceConfigBack {
	void DeviceConfigResult(String result);
}
