/*
 * Queries the current state of the bound disinfection cabinet and range hood, one
 * UsdkDeviceOperator per device, and gives a single combined result once every reply is in. A
 * device counts as bound when its saved MAC preference is non-empty.
 */
package com.galdarix.uhome.device;

import android.content.Context;

import com.galdarix.uhome.devicemanagement.DesinfectionCabinetConstant;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.RangeHoodConstant;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usdkadapter.UsdkDeviceOperator;
import com.galdarix.uhome.usdkadapter.UsdkOperatorBack;

import java.util.ArrayList;
import java.util.List;

public class DeviceControl {
	private Context context;

	public DeviceControl(Context context) {
		this.context = context;
	}

	/**
	 * 查询已绑定的消毒柜和油烟机的当前状态（燃气灶不接受指令）；全部查询成功时结果为true，没有可查询的设备时为false
	 */
	public void inquireDeviceCurInfo(final DeviceOperateResult result) {
		List<Integer> types = new ArrayList<Integer>();
		// equals is called on the returned value, so getPreference must return a non-null string
		// for an unsaved key.
		if (!SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC).equals("")) {
			types.add(DesinfectionCabinetConstant.ID);
		}
		if (!SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_RANGE_HOOD_MAC).equals("")) {
			types.add(RangeHoodConstant.ID);
		}
		if (types.isEmpty()) {
			result.deviceOperateResult(false);
			return;
		}
		// One-element arrays let the anonymous callbacks update a shared counter and flag. For
		// example, with both devices bound, left starts at 2; an RET_USDK_OK reply followed by any
		// other reply gives false when left reaches 0.
		final int[] left = { types.size() };
		final boolean[] allOk = { true };
		for (int type : types) {
			new UsdkDeviceOperator(context, type, DeviceConstant.DEVICE_QUERY_CMD,
					new UsdkOperatorBack() {

						@Override
						public void deviceOperateBack(String ret) {
							// Once the flag is false it stays false, so the order of the replies
							// does not change the outcome.
							allOk[0] = allOk[0] && "RET_USDK_OK".equals(ret);
							left[0]--;
							if (left[0] == 0) {
								// Fires only once, on the last reply.
								result.deviceOperateResult(allOk[0]);
							}
						}
					}).execute(0);
		}
	}
}
