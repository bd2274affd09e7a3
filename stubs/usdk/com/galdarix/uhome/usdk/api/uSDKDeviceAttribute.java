// Stand-in for the appliance vendor's device SDK (simulated in memory): one attribute of a device,
// a name such as "209001" and its value such as "309001".
package com.galdarix.uhome.usdk.api;

public class uSDKDeviceAttribute {
	String attrname;
	private String attrvalue;

	public uSDKDeviceAttribute(String attrname, String attrvalue) {
		this.attrname = attrname;
		this.attrvalue = attrvalue;
	}

	public void setAttrname(String attrname) {
		this.attrname = attrname;
	}

	public String getAttrvalue() {
		return attrvalue;
	}

	public void setAttrvalue(String attrvalue) {
		this.attrvalue = attrvalue;
	}
}
