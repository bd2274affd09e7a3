// Stand-in for the appliance vendor's device SDK (simulated in memory): the result of an SDK call.
package com.galdarix.uhome.usdk.api;

public enum uSDKErrorConst {
	RET_USDK_OK, RET_USDK_DEV_OFFLINE_ERR, RET_USDK_INVALID_PARAM_ERR
}
