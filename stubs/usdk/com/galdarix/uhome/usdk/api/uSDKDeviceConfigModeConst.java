// Stand-in for the appliance vendor's device SDK (simulated in memory): how an appliance is given the Wi-Fi network.
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceConfigModeConst {
	CONFIG_MODE_SMARTCONFIG
}
