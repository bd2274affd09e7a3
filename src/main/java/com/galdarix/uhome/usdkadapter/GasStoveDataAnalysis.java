/*
 * Turns a uSDK attribute map keyed by attribute code strings into the integer key and value map
 * used with GasStoveConstant. The on/off key and key 131328 are always written; a missing or
 * unknown attribute yields the fallback value. The alert key is written only when an alert
 * attribute equals "309001".
 */
package com.galdarix.uhome.usdkadapter;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.HashMap;

public class GasStoveDataAnalysis {
	
	public HashMap<Integer, Integer> analysisData(HashMap<String, uSDKDeviceAttribute> data) {
		HashMap<Integer, Integer> uSDKdata = new HashMap<Integer, Integer>();
		uSDKDeviceAttribute on_off_attr = data.get("609006");
		uSDKDeviceAttribute cooking_range_attr = data.get("609008");
		uSDKDeviceAttribute dry_burning_attr = data.get("60900c");
		uSDKDeviceAttribute flameout_attr = data.get("60900d");
		uSDKDeviceAttribute gasout_attr = data.get("60900f");
		if (null != on_off_attr) {
			String on_off_value = on_off_attr.getAttrvalue();
			// A missing attribute and an unknown value both give DEVICE_ON_OFF_VALUE_ERROR, so a
			// reader cannot tell these two cases apart.
			if (on_off_value.equals("309000")) {
				uSDKdata.put(GasStoveConstant.DEVICE_ON_OFF_VALUE, GasStoveConstant.DEVICE_OFF);
			} else if (on_off_value.equals("309001")) {
				uSDKdata.put(GasStoveConstant.DEVICE_ON_OFF_VALUE, GasStoveConstant.DEVICE_ON);
			} else {
				uSDKdata.put(GasStoveConstant.DEVICE_ON_OFF_VALUE, GasStoveConstant.DEVICE_ON_OFF_VALUE_ERROR);
			}
		} else {
			uSDKdata.put(GasStoveConstant.DEVICE_ON_OFF_VALUE, GasStoveConstant.DEVICE_ON_OFF_VALUE_ERROR);
		}
		if (null != cooking_range_attr) {
			String cooking_range_value = cooking_range_attr.getAttrvalue();
			// "309000" to "309003" map in order to 131329 to 131332. Any other value, or a missing
			// attribute, gives 131333.
			if (cooking_range_value.equals("309000")) {
				uSDKdata.put(131328, 131329);
			} else if (cooking_range_value.equals("309001")) {
				uSDKdata.put(131328, 131330);
			} else if (cooking_range_value.equals("309002")) {
				uSDKdata.put(131328, 131331);
			} else if (cooking_range_value.equals("309003")) {
				uSDKdata.put(131328, 131332);
			} else {
				uSDKdata.put(131328, 131333);
			}
		} else {
			uSDKdata.put(131328, 131333);
		}
		// The three alert checks run in order and share one key, so a later match overwrites an
		// earlier one. For example, dry burning and gas out both at "309001" leave DEVICE_GASOUT.
		if (null != dry_burning_attr) {
			String dry_burning_value = dry_burning_attr.getAttrvalue();
			if (dry_burning_value.equals("309001")) {
				uSDKdata.put(GasStoveConstant.DEVICE_ALERT_VALUE, GasStoveConstant.DEVICE_DRY_BURNING);
			}
		}
		if (null != flameout_attr) {
			String flameout_value = flameout_attr.getAttrvalue();
			if (flameout_value.equals("309001")) {
				uSDKdata.put(GasStoveConstant.DEVICE_ALERT_VALUE, GasStoveConstant.DEVICE_FLAMEOUT);
			}
		}
		if (null != gasout_attr) {
			String gasout_value = gasout_attr.getAttrvalue();
			if (gasout_value.equals("309001")) {
				uSDKdata.put(GasStoveConstant.DEVICE_ALERT_VALUE, GasStoveConstant.DEVICE_GASOUT);
			}
		}
		// When no alert attribute is "309001", the map has no DEVICE_ALERT_VALUE entry at all,
		// rather than a "no alert" value.
		return uSDKdata;
	}
	
}
