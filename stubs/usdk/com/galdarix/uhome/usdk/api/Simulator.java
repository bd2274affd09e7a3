// Stand-in for the appliance vendor's device SDK (simulated in memory): the appliance side, what a person does
// by hand at the three simulated appliances (range hood, gas stove, disinfection cabinet). Tests and the start
// call it; the app never does. The gas stove takes no commands: its changes come only from here.
package com.galdarix.uhome.usdk.api;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

public final class Simulator {
	static final Object LOCK = new Object();
	/** Appliances waiting to be paired, MAC to type. */
	static final LinkedHashMap<String, uSDKDeviceTypeConst> pairing = new LinkedHashMap<String, uSDKDeviceTypeConst>();
	/** MACs of the appliances cut off from the network. */
	static final HashSet<String> unplugged = new HashSet<String>();

	private static final uSDKDeviceTypeConst[] MODELS = { uSDKDeviceTypeConst.RANGE_HOOD,
			uSDKDeviceTypeConst.COOKING, uSDKDeviceTypeConst.DISINFECTION_CABINET };

	private Simulator() {
	}

	/** Puts an appliance in pairing mode: it joins the network at the next smart config. */
	public static void startPairing(uSDKDeviceTypeConst type, String mac) {
		synchronized (LOCK) {
			unplugged.remove(mac);
			pairing.put(mac, type);
		}
	}

	/** Changes an attribute at the appliance (a knob, a sensor, an alarm); its subscribers get 103. */
	public static void setAttribute(String mac, String name, String value) {
		synchronized (LOCK) {
			uSDKDevice device = uSDKDeviceManager.getSingleInstance().devices.get(mac);
			if (device == null) {
				throw new IllegalArgumentException("no appliance " + mac);
			}
			write(device.attributes, name, value);
			uSDKNotificationCenter.defaultCenter().statusChanged(mac);
		}
	}

	/**
	 * Unplugs an appliance (OFFLINE) or plugs it back (ONLINE, to be subscribed again); 101 and 103 follow.
	 * A MAC the phone does not know yet is remembered for when it does.
	 */
	public static void setOnline(String mac, boolean online) {
		synchronized (LOCK) {
			if (online) {
				unplugged.remove(mac);
			} else {
				unplugged.add(mac);
			}
			uSDKDevice device = uSDKDeviceManager.getSingleInstance().devices.get(mac);
			if (device != null) {
				device.status = online ? uSDKDeviceStatusConst.STATUS_ONLINE : uSDKDeviceStatusConst.STATUS_OFFLINE;
				uSDKNotificationCenter.defaultCenter().listChanged(Collections.singleton(device.type));
				uSDKNotificationCenter.defaultCenter().statusChanged(mac);
			}
		}
	}

	/** Forgets every device, handler, waiting and unplugged appliance. */
	public static void reset() {
		synchronized (LOCK) {
			pairing.clear();
			unplugged.clear();
			uSDKDeviceManager.getSingleInstance().devices.clear();
			uSDKNotificationCenter.defaultCenter().clear();
		}
	}

	static String typeIdOf(uSDKDeviceTypeConst type) {
		switch (type) {
		case RANGE_HOOD:
			return "111c120024000810090302318001030000000000000000000000000000000000";
		case COOKING:
			return "111c1200240008101d0102208006020000000000000000000000000000000000";
		default:
			return "111c1200240008100b0402440000660000000000000000000000000000000000";
		}
	}

	static uSDKDeviceTypeConst typeOf(String typeId) {
		for (uSDKDeviceTypeConst type : MODELS) {
			if (typeIdOf(type).equals(typeId)) {
				return type;
			}
		}
		return null;
	}

	/** The attributes of an appliance as it leaves the factory: everything off, clean air, 25℃ on the stove. */
	static HashMap<String, uSDKDeviceAttribute> initialAttributes(uSDKDeviceTypeConst type) {
		HashMap<String, uSDKDeviceAttribute> attributes = new HashMap<String, uSDKDeviceAttribute>();
		String initial = type == uSDKDeviceTypeConst.RANGE_HOOD
				? "209001=309000,209002=309000,209003=309000,209004=309000,60900t=300,60900u=500"
				: type == uSDKDeviceTypeConst.DISINFECTION_CABINET
				? "20B000=30B000,20B001=30B000,20B003=30B000,20B005=30B000,20B007=30B000,60B003=30B000"
				: type == uSDKDeviceTypeConst.COOKING
				? "609006=309001,61D00b=31D000,61D00e=31D000,61D00j=31D000,61D000=25,61D003=25,61D00h=31D000,"
						+ "61D00m=31D000,61D00i=31D000,61D00n=31D000,61D00d=31D000,61D007=31D000,61D009=31D000,"
						+ "61D008=31D000,61D00A=31D000"
				: "";
		for (String pair : initial.split(",")) {
			if (!pair.isEmpty()) {
				String[] nameValue = pair.split("=");
				attributes.put(nameValue[0], new uSDKDeviceAttribute(nameValue[0], nameValue[1]));
			}
		}
		return attributes;
	}

	/** Sets an attribute as the appliance does it, with what follows on the appliance. */
	static void write(HashMap<String, uSDKDeviceAttribute> attributes, String name, String value) {
		attributes.put(name, new uSDKDeviceAttribute(name, value));
		if (name.equals("209001") && value.equals("309000")) {
			// the hood switched off stops its light, delay and fan
			for (String off : new String[] { "209002", "209003", "209004" }) {
				attributes.put(off, new uSDKDeviceAttribute(off, "309000"));
			}
		} else if (name.equals("20B000") && value.equals("30B000")) {
			// the cabinet switched off ends its program
			write(attributes, "20B007", "30B000");
		} else if (name.equals("20B007")) {
			// a program (20B007 not 30B000) runs (60B003) from its start until it is stopped or finishes
			attributes.put("60B003", new uSDKDeviceAttribute("60B003", value.equals("30B000") ? "30B000" : "30B001"));
		}
	}
}
