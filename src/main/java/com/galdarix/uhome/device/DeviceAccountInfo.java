/*
 * A holder for the name and uid of one account that shares a device; it defines setters only.
 */
package com.galdarix.uhome.device;

/**
 * 共用一个设备的账号
 */
public class DeviceAccountInfo {
	private String accountName;
	private String accountUid;

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setAccountUid(String accountUid) {
		this.accountUid = accountUid;
	}
}
