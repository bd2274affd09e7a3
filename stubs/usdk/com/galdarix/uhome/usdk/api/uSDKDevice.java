// Stand-in for the appliance vendor's device SDK (simulated in memory): a device as the phone sees it.
// In the simulation the object is also the appliance: it holds the appliance's attributes.
package com.galdarix.uhome.usdk.api;

import java.util.HashMap;
import java.util.List;

public class uSDKDevice {
	final String mac;
	final String typeId;
	final uSDKDeviceTypeConst type;
	private final String smartLinkSoftwareVersion;
	private final String smartLinkPlatform;
	volatile uSDKDeviceStatusConst status;
	final HashMap<String, uSDKDeviceAttribute> attributes;

	uSDKDevice(String mac, String typeId, uSDKDeviceStatusConst status,
			String smartLinkSoftwareVersion, String smartLinkPlatform) {
		this.mac = mac;
		this.typeId = typeId;
		this.type = Simulator.typeOf(typeId);
		this.status = status;
		this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
		this.smartLinkPlatform = smartLinkPlatform;
		this.attributes = Simulator.initialAttributes(type);
	}

	/** A device known from the cloud; it becomes reachable through remoteUserLogin. */
	public static uSDKDevice newRemoteDeviceInstance(String mac, String typeIdentifier,
			uSDKDeviceStatusConst status, String smartLinkSoftwareVersion, String smartLinkPlatform) {
		return new uSDKDevice(mac, typeIdentifier, status, smartLinkSoftwareVersion, smartLinkPlatform);
	}

	public uSDKDeviceStatusConst getStatus() {
		return status;
	}

	public uSDKDeviceTypeConst getType() {
		return type;
	}

	public String getDeviceMac() {
		return mac;
	}

	public String getTypeIdentifier() {
		return typeId;
	}

	public String getSmartLinkDevfileVersion() {
		return "1.0.0";
	}

	public String getSmartLinkPlatform() {
		return smartLinkPlatform;
	}

	public String getSmartLinkHardwareVersion() {
		return "1.0.0";
	}

	public String getSmartLinkSoftwareVersion() {
		return smartLinkSoftwareVersion;
	}

	public String getEProtocolVer() {
		return "1.0";
	}

	/** A snapshot of the attributes, by name. */
	public HashMap<String, uSDKDeviceAttribute> getAttributeMap() {
		synchronized (Simulator.LOCK) {
			return new HashMap<String, uSDKDeviceAttribute>(attributes);
		}
	}

	/**
	 * Writes the attributes on the appliance. Only the settable ones (2xxxxx) that it has are written; the
	 * query "2000ZZ" writes nothing. Either way the device then reports (103 to its subscribers).
	 */
	public uSDKErrorConst execDeviceOperation(List<uSDKDeviceAttribute> attrs, int sn, String groupName) {
		synchronized (Simulator.LOCK) {
			if (status != uSDKDeviceStatusConst.STATUS_ONLINE && status != uSDKDeviceStatusConst.STATUS_READY) {
				return uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
			}
			for (uSDKDeviceAttribute attr : attrs) {
				if (attr.attrname.startsWith("2") && attributes.containsKey(attr.attrname)) {
					Simulator.write(attributes, attr.attrname, attr.getAttrvalue());
				}
			}
			uSDKNotificationCenter.defaultCenter().statusChanged(mac);
			return uSDKErrorConst.RET_USDK_OK;
		}
	}
}
