/*
 * Callback contract for device-management results: success flags for list, rename and delete,
 * configuration outcomes with type and error code, and decoded device data maps.
 */
package com.galdarix.uhome.devicemanagement;

import java.util.HashMap;

public interface ResultHandler {

		void getDeviceListResult(boolean ifSuccess);
		void renameDeviceResult(boolean ifSuccess);
		void deviceDelResult(boolean ifSuccess);
		void deviceconfigFailed(int type, int errCode);
		void deviceconfigSuccess(int type);
		void deviceDCInfo(HashMap<Integer, Integer> data);
		void deviceRHInfo(HashMap<Integer, Integer> data);
}
