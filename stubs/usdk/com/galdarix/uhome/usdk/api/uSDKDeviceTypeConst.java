// Stand-in for the appliance vendor's device SDK (simulated in memory): the kind of a device (COOKING is the gas stove).
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceTypeConst {
	ALL_TYPE, RANGE_HOOD, COOKING, DISINFECTION_CABINET
}
