// Stand-in for the appliance vendor's device SDK (simulated in memory): the Wi-Fi network that smart config
// hands to the appliances waiting to be paired.
package com.galdarix.uhome.usdk.api;

public class uSDKDeviceConfigInfo {
	private String apSid;
	private String apPassword;

	public void setApSid(String apSid) {
		this.apSid = apSid;
	}

	public void setApPassword(String apPassword) {
		this.apPassword = apPassword;
	}

	String getApPassword() {
		return apPassword;
	}
}
