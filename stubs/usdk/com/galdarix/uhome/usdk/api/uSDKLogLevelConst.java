// Stand-in for the appliance vendor's device SDK (simulated in memory): the SDK's log level.
package com.galdarix.uhome.usdk.api;

public enum uSDKLogLevelConst {
	USDK_LOG_DEBUG
}
