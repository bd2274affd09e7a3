package com.galdarix.uhome.device;

/**
 * 共用一个设备的账号
 */
public class DeviceAccountInfo {
	private String accountName;
	private String accouontUid;

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccouontUid(String accouontUid) {
		this.accouontUid = accouontUid;
	}
}
