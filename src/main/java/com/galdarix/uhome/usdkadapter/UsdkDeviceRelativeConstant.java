/*
 * Collects string keys shared by the device adapter code. They cover network configuration, remote
 * login and binding details, plus names that signal each appliance's configuration result and
 * online state. Three short names label serialized device data. Every value differs from every
 * other, so no two keys can be confused when compared by value. All but the three serialization
 * names share one dotted prefix.
 */
package com.galdarix.uhome.usdkadapter;

/**
 * 设备相关常量
 *
 */
public class UsdkDeviceRelativeConstant {	
	
	//设备配网发送到主界面命令相关
	public static final String DEVICE_CONFIG= "com.centling.haieruhome.healthkitchen.deviceconfig";
	/**
	 * Key names for the network name and password that travel with a DEVICE_CONFIG command.
	 */
	public static final String DEVICE_CONFIG_SSID= "com.centling.haieruhome.healthkitchen.deviceconfigssid";
	public static final String DEVICE_CONFIG_PWD= "com.centling.haieruhome.healthkitchen.deviceconfigpwd";
	
	//设备远程登录服务相关
	public static final String DEVICE_REMOTE_LOGIN ="com.centling.haieruhome.healthkitchen.deviceremotelogin";
	/**
	 * Remote-login detail keys; each adds a field suffix to the DEVICE_REMOTE_LOGIN value.
	 */
	public static final String DEVICE_REMOTE_LOGIN_ONLINESTATUS ="com.centling.haieruhome.healthkitchen.deviceremoteloginonlinestatus";
	public static final String DEVICE_REMOTE_LOGIN_PORT ="com.centling.haieruhome.healthkitchen.deviceremoteloginport";
	public static final String DEVICE_REMOTE_LOGIN_IP ="com.centling.haieruhome.healthkitchen.deviceremoteloginip";
	public static final String DEVICE_REMOTE_LOGIN_MAC ="com.centling.haieruhome.healthkitchen.deviceremoteloginmac";
	public static final String DEVICE_REMOTE_LOGIN_SLSV ="com.centling.haieruhome.healthkitchen.deviceremoteloginslsv";
	public static final String DEVICE_REMOTE_LOGIN_SLP ="com.centling.haieruhome.healthkitchen.deviceremoteloginslp";
	public static final String DEVICE_REMOTE_LOGIN_TYPEID ="com.centling.haieruhome.healthkitchen.deviceremotelogintypeid";
	
	//设备绑定相关
	public static final String DEVICE_BIND_INFO_BRAND= "com.centling.haieruhome.healthkitchen.devicebindindfobrand";
	/**
	 * Binding detail keys; MAC, SLSV and SLP reuse names from the remote-login group but have
	 * distinct values, so the two groups never match each other.
	 */
	public static final String DEVICE_BIND_INFO_NICKNAME ="com.centling.haieruhome.healthkitchen.devicebindindfonickname";
	public static final String DEVICE_BIND_INFO_CITYCODE ="com.centling.haieruhome.healthkitchen.devicebindindfocitycode";
	public static final String DEVICE_BIND_INFO_MAC= "com.centling.haieruhome.healthkitchen.devicebindindfomac";
	public static final String DEVICE_BIND_INFO_EPROTOCOL ="com.centling.haieruhome.healthkitchen.devicebindindfoeprotocol";
	public static final String DEVICE_BIND_INFO_SLHV ="com.centling.haieruhome.healthkitchen.devicebindindfoslhv";
	public static final String DEVICE_BIND_INFO_SLSV ="com.centling.haieruhome.healthkitchen.devicebindindfoslsv";
	public static final String DEVICE_BIND_INFO_SLP ="com.centling.haieruhome.healthkitchen.devicebindindfoslp";
	public static final String DEVICE_BIND_INFO_SLDV ="com.centling.haieruhome.healthkitchen.devicebindindfosldv";
	public static final String DEVICE_BIND_INFO_MODEL ="com.centling.haieruhome.healthkitchen.devicebindindfomodel";

	/**
	 * Configuration-result and online-state names come in pairs for each appliance, so a receiver
	 * can tell success from failure, or online from offline, only by the full value.
	 */
	public static final String RANGE_HOOD_CONFIG_SUCCESS ="com.centling.haieruhome.healthkitchen.rangehoodconfigsuccess";
	public static final String DESINFECTION_CABINET_CONFIG_SUCCESS ="com.centling.haieruhome.healthkitchen.desinfectionconfigsuccess";
	public static final String RANGE_HOOD_CONFIG_FAILED ="com.centling.haieruhome.healthkitchen.rangehoodconfigfailed";
	public static final String DESINFECTION_CABINET_CONFIG_FAILED ="com.centling.haieruhome.healthkitchen.desinfectionconfigfailed";
	public static final String RANGE_HOOD_ONLINE= "com.centling.haieruhome.healthkitchen.rangehoodonline";
	public static final String DESINFECTION_CABINET_ONLINE= "com.centling.haieruhome.healthkitchen.desinfectioncabinetonline";
	public static final String RANGE_HOOD_OFFLINE= "com.centling.haieruhome.healthkitchen.rangehoodoffline";
	public static final String DESINFECTION_CABINET_OFFLINE= "com.centling.haieruhome.healthkitchen.desinfectioncabinetoffline";

	/**
	 * Gas stove online-state pair, built on the same prefix as the hood and cabinet pairs above.
	 */
	public static final String GAS_STOVE_OFFLINE = "com.centling.haieruhome.healthkitchen.gasstoveoffline";
	public static final String GAS_STOVE_ONLINE = "com.centling.haieruhome.healthkitchen.gasstoveonline";
	
	//序列化保存相关
	public static final String DESINFECTION_CABINET_SERIALIZE = "desinfectioncabinetdata";
	/**
	 * Bare names, unlike the prefixed keys above; each appliance has its own.
	 */
	public static final String RANGE_HOOD_SERIALIZE = "rangehooddata";
	public static final String GAS_STOVE_SERIALIZE = "gasstovedata";

}
