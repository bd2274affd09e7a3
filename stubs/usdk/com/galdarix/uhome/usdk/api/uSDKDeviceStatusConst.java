// Stand-in for the appliance vendor's device SDK (simulated in memory): the status of a device.
// OFFLINE: not reachable; ONLINE: reachable, not subscribed; READY: subscribed, its attributes are valid.
package com.galdarix.uhome.usdk.api;

public enum uSDKDeviceStatusConst {
	STATUS_UNAVAILABLE, STATUS_OFFLINE, STATUS_ONLINE, STATUS_READY
}
