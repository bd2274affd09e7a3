/*
 * Callback pair for a device control outcome: a failure message or success.
 */
package com.galdarix.uhome.usdkadapter;

public interface DeviceControlBack {
	void deviceControlFailedBack(String result);
	void deviceControlSuccessBack();
}
