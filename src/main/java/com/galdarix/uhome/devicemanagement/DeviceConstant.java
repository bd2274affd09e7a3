/*
 * Shared constants for device handling: action and extra names for configuration and status
 * broadcasts, the permission guarding those broadcasts, configuration error codes, and numeric and
 * text device-type identifiers. The String fields are not final, so DCManager and
 * DeviceChangedListener use whatever values these hold at the moment they build their
 * IntentFilters. Two separate numeric type schemes exist: DEVICE_CONFIG_TYPE_* for configuration,
 * and DC_TYPE, RH_TYPE and GAS_TYPE for what OnChanged reports.
 */
package com.galdarix.uhome.devicemanagement;

/**
 * Describe:saving constants used in the device managing.
 */
public class DeviceConstant {
	//query device cmd
	public static final int DEVICE_QUERY_CMD = 1118481;
	
	//params for configuring device
	public static String DEVICE_CONFIG = "com.galdarix.uhome.device.config";
	public static String DEVICE_CONFIG_TYPE = "com.galdarix.uhome.device.configtype";
	public static String DEVICE_CONFIG_SSID = "com.galdarix.uhome.device.configssid";
	public static String DEVICE_CONFIG_PWD = "com.galdarix.uhome.device.configpassword";
	public static String DEVICE_CONFIG_FAILED = "com.galdarix.uhome.device.configfailed";
	public static String DEVICE_CONFIG_DC_SUCCESS = "com.galdarix.uhome.device.configdcsuccess";
	public static String DEVICE_CONFIG_RH_SUCCESS = "com.galdarix.uhome.device.configrhsuccess";
	public static String DEVICE_CONFIG_GAS_SUCCESS = "com.galdarix.uhome.device.configGassuccess";
	public static String DEVICE_CONFIG_NICKNAME = "com.galdarix.uhome.device.confignickname";
	public static String DEVICE_CONFIG_BRAND = "com.galdarix.uhome.device.confignickbrand";
	public static String DEVICE_CONFIG_MODEL = "com.galdarix.uhome.device.confignickmodel";
	public static String DEVICE_CONFIG_MAC = "com.galdarix.uhome.device.configmac";
	public static String DEVICE_CONFIG_TYPEID = "com.galdarix.uhome.device.configtypeid";
	
	public static String DEVICE_CONFIG_SLDV = "com.galdarix.uhome.device.configsldv";
	public static String DEVICE_CONFIG_SLP = "com.galdarix.uhome.device.configslp";
	public static String DEVICE_CONFIG_SLHV = "com.galdarix.uhome.device.configslhv";
	public static String DEVICE_CONFIG_SLSV = "com.galdarix.uhome.device.configslsv";
	public static String DEVICE_CONFIG_EPROTOCOL = "com.galdarix.uhome.device.configeprotocol";
	public static String DEVICE_CONFIG_CITYCODE = "com.galdarix.uhome.device.configcitycode";
	
	//state broadcast
	public static String DEVICE_DC_INFO = "com.galdarix.uhome.device.dcinfo";
	/**
	 * Together with DEVICE_DC_INFO above, these carry per-device status; DCManager reads its data
	 * map from the extra named desinfectioncabinetdata on DEVICE_DC_INFO.
	 */
	public static String DEVICE_RH_INFO = "com.galdarix.uhome.device.rhinfo";
	public static String DEVICE_GS_INFO = "com.galdarix.uhome.device.gsinfo";
	public static String DEVICE_RH_ONLINE = "com.galdarix.uhome.device.rhonline";
	public static String DEVICE_RH_OFFLINE = "com.galdarix.uhome.device.rhoffline";
	/**
	 * DCManager broadcasts DEVICE_DC_ONLINE after each accepted update, and DeviceChangedListener
	 * maps each ONLINE/OFFLINE pair to its device type.
	 */
	public static String DEVICE_DC_ONLINE = "com.galdarix.uhome.device.dconline";
	public static String DEVICE_DC_OFFLINE = "com.galdarix.uhome.device.dcoffline";
	public static String DEVICE_GAS_ONLINE = "com.galdarix.uhome.device.gasonline";
	public static String DEVICE_GAS_OFFLINE = "com.galdarix.uhome.device.gasoffline";
	
	public static String DEVICE_DC_ALERT = "com.galdarix.uhome.device.dcalert";
	public static String DEVICE_GS_ALERT = "com.galdarix.uhome.device.gsalert";
	
	//alert doalog
	public static String DEVICE_ALERT = "com.galdarix.uhome.device.alert";
	
	//other action
	public static String DEVICE_REMOTE_LOGIN = "com.galdarix.uhome.device.remotelogin";
	
	//permission the senders of the device broadcasts must hold (signature level, this app's own)
	public static final String DEVICE_BROADCAST_PERMISSION = "com.galdarix.uhome.healthykitchen.permission.DEVICE_BROADCAST";
	
	//devices configuring results
	public static final int DEVICE_CONFIG_STARTCONFIG_ERR = 0x00FF0000;
	/**
	 * These codes run consecutively from DEVICE_CONFIG_STARTCONFIG_ERR at 0x00FF0000 up to
	 * 0x00FF0003, so each value is distinct.
	 */
	public static final int DEVICE_CONFIG_SENDBINDINFO_ERR = 0x00FF0001;
	public static final int DEVICE_CONFIG_GETDEVICELIST_ERR = 0x00FF0002;
	public static final int DEVICE_CONFIG_GETREMOTELOGIN_ERR = 0x00FF0003;		

	//devices types 
	public static final int DEVICE_CONFIG_TYPE_ALL = 0;
	/**
	 * DEVICE_CONFIG_TYPE_DC is 1, whereas DC_TYPE below is 0, so values from the two schemes
	 * cannot stand in for each other.
	 */
	public static final int DEVICE_CONFIG_TYPE_DC = 1;
	public static final int DEVICE_CONFIG_TYPE_RH = 2;
	
	
	/**
	 * Kept as plain text, one per device kind.
	 */
	public static String DESINFECTION_CABINET_TYPEID = "111c1200240008100b0402440000660000000000000000000000000000000000";
	public static String RANGE_HOOD_TYPEID = "111c120024000810090302318001030000000000000000000000000000000000";
	public static String GAS_STOVE_TYPEID = "111c1200240008101d0102208006020000000000000000000000000000000000";

	/**
	 * OnChanged receives one of these three values as its type. 65536 and 131072 are 0x10000 and
	 * 0x20000, so the three values stay distinct and DC_TYPE is the only one equal to zero.
	 */
	public static final int DC_TYPE = 0;
	
	public static final int RH_TYPE = 65536;

	public static final int GAS_TYPE = 131072;
}
