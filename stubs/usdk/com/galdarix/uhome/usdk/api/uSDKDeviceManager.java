// Stand-in for the appliance vendor's device SDK (simulated in memory): the devices the phone knows,
// one object per MAC, found on the local network (smart config) or through the remote gateway.
package com.galdarix.uhome.usdk.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class uSDKDeviceManager {
	private static final uSDKDeviceManager instance = new uSDKDeviceManager();
	final LinkedHashMap<String, uSDKDevice> devices = new LinkedHashMap<String, uSDKDevice>();

	public static uSDKDeviceManager getSingleInstance() {
		return instance;
	}

	public ArrayList<uSDKDevice> getDeviceList() {
		synchronized (Simulator.LOCK) {
			return new ArrayList<uSDKDevice>(devices.values());
		}
	}

	public ArrayList<uSDKDevice> getDeviceList(uSDKDeviceTypeConst type) {
		ArrayList<uSDKDevice> list = new ArrayList<uSDKDevice>();
		for (uSDKDevice device : getDeviceList()) {
			if (device.type == type) {
				list.add(device);
			}
		}
		return list;
	}

	public uSDKDevice getDeviceByMac(String mac) {
		synchronized (Simulator.LOCK) {
			return devices.get(mac);
		}
	}

	/**
	 * Smart config: every appliance waiting to be paired joins the network and shows up ONLINE (101).
	 * A Wi-Fi password that no network can have (not empty, and not 8 to 63 characters) is refused.
	 */
	public uSDKErrorConst setDeviceConfigInfo(uSDKDeviceConfigModeConst mode, boolean option,
			uSDKDeviceConfigInfo info) {
		String password = info.getApPassword();
		if (password != null && !password.isEmpty() && (password.length() < 8 || password.length() > 63)) {
			return uSDKErrorConst.RET_USDK_INVALID_PARAM_ERR;
		}
		synchronized (Simulator.LOCK) {
			HashSet<uSDKDeviceTypeConst> joined = new HashSet<uSDKDeviceTypeConst>();
			for (Map.Entry<String, uSDKDeviceTypeConst> waiting : Simulator.pairing.entrySet()) {
				uSDKDevice device = devices.get(waiting.getKey());
				if (device == null) {
					device = new uSDKDevice(waiting.getKey(), Simulator.typeIdOf(waiting.getValue()),
							uSDKDeviceStatusConst.STATUS_ONLINE, "1.0.0", "SIMULATED");
					devices.put(device.mac, device);
				}
				device.status = uSDKDeviceStatusConst.STATUS_ONLINE;
				joined.add(device.type);
			}
			Simulator.pairing.clear();
			if (!joined.isEmpty()) {
				uSDKNotificationCenter.defaultCenter().listChanged(joined);
			}
			return uSDKErrorConst.RET_USDK_OK;
		}
	}

	/**
	 * Logs in to the remote gateway: the given devices become known (a MAC already known keeps its object)
	 * and reachable, ONLINE, unless unplugged (OFFLINE); then 101.
	 */
	public uSDKErrorConst remoteUserLogin(String token, String ip, int port, List<uSDKDevice> remoteDevices) {
		synchronized (Simulator.LOCK) {
			HashSet<uSDKDeviceTypeConst> types = new HashSet<uSDKDeviceTypeConst>();
			for (uSDKDevice remote : remoteDevices) {
				uSDKDevice device = devices.get(remote.mac);
				if (device == null) {
					device = remote;
					devices.put(device.mac, device);
				}
				if (Simulator.unplugged.contains(device.mac)) {
					device.status = uSDKDeviceStatusConst.STATUS_OFFLINE;
				} else if (device.status != uSDKDeviceStatusConst.STATUS_READY) {
					device.status = uSDKDeviceStatusConst.STATUS_ONLINE;
				}
				types.add(device.type);
			}
			uSDKNotificationCenter.defaultCenter().listChanged(types);
			return uSDKErrorConst.RET_USDK_OK;
		}
	}
}
