/*
 * Integer codes for range-hood state. Each property has a key of the form 0x10N000 and state
 * values 0x10N001 and up; RangeHoodDataAnalysis fills its result map with these and RHManager
 * reads them back. Callers compare for equality only: for example, RANGE_WIND_SPEED_SOFT is
 * numerically below RANGE_WIND_SPEED_SLOW, and DEVICE_ON_OFF_VALUE_ERROR sits outside the 0x101xxx
 * range.
 */
package com.galdarix.uhome.devicemanagement;

public class RangeHoodConstant {
	
	/**
	 * Passed by RHManager.changeRHmode as the device identifier for UsdkDeviceOperator.
	 */
	public static final int ID = 0x100000;
	public static final int DEVICE_ON_OFF_VALUE = 0x101000;
	public static final int DEVICE_ON_OFF_VALUE_ERROR = 0x1003;
	public static final int DEVICE_ON = 0x101001;
	public static final int DEVICE_OFF = 0x101002;
	
	public static final int RANGE_WIND_SPEED = 0x102000;
	public static final int RANGE_WIND_SPEED_OFF = 0x102001;
	public static final int RANGE_WIND_SPEED_SLOW = 0x102003;
	public static final int RANGE_WIND_SPEED_SOFT = 0x102002;
	public static final int RANGE_WIND_SPEED_FAST = 0x102004;
	
	public static final int RANGE_LIGHT_STATUS = 0x103000;
	public static final int RANGE_LIGHT_ON = 0x103001;
	public static final int RANGE_LIGHT_OFF = 0x103002;
	
	public static final int RANGE_DELAY_STATUS = 0x104000;
	public static final int RANGE_DELAY_ON = 0x104001;
	public static final int RANGE_DELAY_OFF = 0x104002;
	
	public static final int RANGE_LINK_STATUS = 0x105000;
	public static final int RANGE_LINK_ON = 0x105001;
	public static final int RANGE_LINK_OFF = 0x105002;
	public static final int RANGE_LINK_ABNORMAL = 0x105003;
	
	public static final int RANGE_AIR_SCORE = 0x106000;
}
