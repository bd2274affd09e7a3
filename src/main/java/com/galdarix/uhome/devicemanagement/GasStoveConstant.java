/*
 * Integer codes used as the keys and values of the gas stove data map that GSDataAnalysis builds
 * and GSManager reads. Each key shares its prefix with its values: cooking-range key 0x20100 takes
 * 0x20101 to 0x20105, and both power keys take 0x20201 to 0x20205, where the entry ending in 5 is
 * the error code.
 */
package com.galdarix.uhome.devicemanagement;

public class GasStoveConstant {
	public static final int ID = 0x200000;
	public static final int GAS_STOVE_SERILIZABLE = 0x20000;
	/**
	 * The on/off values use a range apart from their key, with the error code at 0x301000.
	 */
	public static final int DEVICE_ON_OFF_VALUE = 0x201000;
	public static final int DEVICE_ON_OFF_VALUE_ERROR = 0x301000;
	public static final int DEVICE_ON = 0x201001;
	public static final int DEVICE_OFF = 0x201002;

	public static final int GAS_STOVE_COOKINGRANGE_VALUE = 0x20100;
	public static final int GAS_STOVE_COOKINGRANGE_ERROR = 0x20105;
	public static final int GAS_STOVE_COOKINGRANGE_NONE = 0x20101;
	public static final int GAS_STOVE_COOKINGRANGE_LEFT = 0x20102;
	public static final int GAS_STOVE_COOKINGRANGE_RIGHT = 0x20103;
	public static final int GAS_STOVE_COOKINGRANGE_BOTH = 0x20104;

	public static final int GAS_STOVE_LEFT_POWER_VALUE = 0x20200;
	public static final int GAS_STOVE_RIGHT_POWER_VALUE = 0x20300;
	/**
	 * These keys carry the parsed temperature number itself rather than one of the codes in this
	 * class.
	 */
	public static final int GAS_STOVE_LEFT_TEMP_VALUE =0x20400;
	public static final int GAS_STOVE_RIGHT_TEMP_VALUE =0x20500;
	public static final int GAS_STOVE_POWER_ERROR = 0x20205;
	public static final int GAS_STOVE_POWER_NONE = 0x20201;
	public static final int GAS_STOVE_POWER_LOW = 0x20202;
	public static final int GAS_STOVE_POWER_MILD = 0x20203;
	public static final int GAS_STOVE_POWER_HIGH = 0x20204;
	
	public static final int DEVICE_ALERT_VALUE = 0x401000;
	public static final int DEVICE_DRY_BURNING = 0x401001;
	public static final int DEVICE_FLAMEOUT = 0x401002;
	public static final int DEVICE_GASOUT = 0x401003;
}
