/*
 * A single-method callback through which a device operation reports success or failure.
 */
package com.galdarix.uhome.device;

/**
 * 设备操作结果回调
 */
public interface DeviceOperateResult {
	void deviceOperateResult(boolean result);
}
