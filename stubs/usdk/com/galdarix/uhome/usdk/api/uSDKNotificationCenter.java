// Stand-in for the appliance vendor's device SDK (simulated in memory): tells subscribed handlers of changes,
// what=101 when the device list changed, what=103 when a device's status or attributes changed.
package com.galdarix.uhome.usdk.api;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class uSDKNotificationCenter {
	private static final int DEVICE_LIST_CHANGED_NOTIFY = 101;
	private static final int DEVICE_STATUS_CHANGED_NOTIFY = 103;
	private static final uSDKNotificationCenter center = new uSDKNotificationCenter();
	private final LinkedHashMap<Handler, uSDKDeviceTypeConst> listHandlers = new LinkedHashMap<Handler, uSDKDeviceTypeConst>();
	private final HashMap<String, LinkedHashSet<Handler>> deviceHandlers = new HashMap<String, LinkedHashSet<Handler>>();

	public static uSDKNotificationCenter defaultCenter() {
		return center;
	}

	public uSDKErrorConst subscribeDeviceListChanged(Handler handler, uSDKDeviceTypeConst type) {
		synchronized (Simulator.LOCK) {
			listHandlers.put(handler, type);
		}
		handler.sendEmptyMessage(DEVICE_LIST_CHANGED_NOTIFY);
		return uSDKErrorConst.RET_USDK_OK;
	}

	/** Each reachable device becomes READY, then its subscribers get 103. */
	public uSDKErrorConst subscribeDevice(Handler handler, List<String> macs) {
		synchronized (Simulator.LOCK) {
			uSDKErrorConst result = uSDKErrorConst.RET_USDK_OK;
			for (String mac : macs) {
				uSDKDevice device = uSDKDeviceManager.getSingleInstance().devices.get(mac);
				if (device == null || (device.status != uSDKDeviceStatusConst.STATUS_ONLINE
						&& device.status != uSDKDeviceStatusConst.STATUS_READY)) {
					result = uSDKErrorConst.RET_USDK_DEV_OFFLINE_ERR;
					continue;
				}
				device.status = uSDKDeviceStatusConst.STATUS_READY;
				if (!deviceHandlers.containsKey(mac)) {
					deviceHandlers.put(mac, new LinkedHashSet<Handler>());
				}
				deviceHandlers.get(mac).add(handler);
				statusChanged(mac);
			}
			return result;
		}
	}

	void listChanged(Collection<uSDKDeviceTypeConst> types) {
		synchronized (Simulator.LOCK) {
			for (Handler handler : new ArrayList<Handler>(listHandlers.keySet())) {
				uSDKDeviceTypeConst type = listHandlers.get(handler);
				if (type == uSDKDeviceTypeConst.ALL_TYPE || types.contains(type)) {
					handler.sendEmptyMessage(DEVICE_LIST_CHANGED_NOTIFY);
				}
			}
		}
	}

	void statusChanged(String mac) {
		synchronized (Simulator.LOCK) {
			if (deviceHandlers.containsKey(mac)) {
				for (Handler handler : new ArrayList<Handler>(deviceHandlers.get(mac))) {
					handler.sendEmptyMessage(DEVICE_STATUS_CHANGED_NOTIFY);
				}
			}
		}
	}

	void clear() {
		synchronized (Simulator.LOCK) {
			listHandlers.clear();
			deviceHandlers.clear();
		}
	}
}
