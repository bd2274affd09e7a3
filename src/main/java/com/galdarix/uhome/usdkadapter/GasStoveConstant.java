/*
 * Integer keys and values for gas stove data maps, each offset from ID; for example
 * DEVICE_ON_OFF_VALUE is 0x00201000 and DEVICE_ALERT_VALUE is 0x00401000.
 */
package com.galdarix.uhome.usdkadapter;

public class GasStoveConstant {

	public static final int ID = 0x00200000;
	public static final int DEVICE_ON_OFF_VALUE = ID + 0x1000;
	public static final int DEVICE_ON_OFF_VALUE_ERROR = ID + 0x100000 + 0x1000;
	public static final int DEVICE_ON = ID + 0x1001;
	public static final int DEVICE_OFF = ID + 0x1002;
	
	public static final int DEVICE_ALERT_VALUE = ID + 0x201000;
	public static final int DEVICE_DRY_BURNING = ID + 0x201001;
	public static final int DEVICE_FLAMEOUT = ID + 0x201002;
	public static final int DEVICE_GASOUT = ID + 0x201003;
	
}
