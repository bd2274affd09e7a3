package com.galdarix.uhome.devicemanagement;

public class DesinfectionCabinetConstant {
	
	public static final int ID = 0;	//desinfection cabinet id
	/*desinfection cabinet power state(on/off)*/
	public static final int DEVICE_ON_OFF_VALUE = 4096;	
	/*desinfection cabinet power on state*/
	public static final int DEVICE_ON = 4097;
	/*desinfection cabinet power off state*/
	public static final int DEVICE_OFF = 4098;
	/*desinfection cabinet power on/off error state*/
	public static final int DEVICE_ON_OFF_VALUE_ERROR = 4099;
	/*desinfection cabinet play state(play/pause)*/
	public static final int DEVICE_PLAY_PAUSE_VALUE = 8192;
	/*desinfection cabinet play state*/
	public static final int DEVICE_PLAY = 8193;
	/*desinfection cabinet pause state*/
	public static final int DEVICE_PAUSE = 8194;
	/*desinfection cabinet play/pause error state*/
	public static final int DEVICE_PLAY_PAUSE_ERROR = 8195;
	/*desinfection cabinet function mode*/
	public static final int DEVICE_MODE_VALUE = 12288;
	/*desinfection cabinet stoving mode*/
	public static final int DEVICE_STOVING = 12289;
	/*desinfection cabinet hot spare mode*/
	public static final int DEVICE_HOTSPARE = 12290;
	/*desinfection cabinet desinfection mode*/
	public static final int DEVICE_DESINFECTION = 12291;
	/*desinfection cabinet mode error state*/
	public static final int DEVICE_MODE_VALUE_ERROR = 12292;
	/*desinfection cabinet auto alert setting*/
	public static final int DEVICE_ALERT_VALUE = 16384;
	/*desinfection cabinet alert state*/
	public static final int DEVICE_ALERT_OPEN = 16385;
	/*desinfection cabinet close alert state*/
	public static final int DEVICE_ALERT_CLOSE = 16386;
}
