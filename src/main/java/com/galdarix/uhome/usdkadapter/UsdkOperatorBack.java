/*
 * Receives UsdkDeviceOperator's result: an error constant's text, or "no device".
 */
package com.galdarix.uhome.usdkadapter;

/**
 * 控制操作回调接口
 *
 */
public interface UsdkOperatorBack {
	void deviceOperateBack(String result);
}
