package com.galdarix.uhome.devicemanagement;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.HashMap;

/**
 * Describe:parse the data respresenting the working properties from USDK for desinfection cabinet. 
 */
public class DesinfectionCabinetDataAnalysis extends DataAnalysis {

	private static DesinfectionCabinetDataAnalysis uniqueInstance = null;
	private static final String tag = "DesinfectionCabinetDataAnalysis";
	boolean autoOpen = false;	//auto alert function is opened or not
	boolean hasFunc = false;	//working mode is opened or not
	private String disinfectOnFlag = "30B000";	//last seen value of the disinfection-on property
	private Boolean hasAutoAlert = false;	//show dialog or not tell users function finished
	
	private DesinfectionCabinetDataAnalysis(){
		
	}
	
	/**
	 * Function to access the only instance of this class.
	 * @return instance of desinfection cabinet
	 */
	public static DesinfectionCabinetDataAnalysis getInstance(){
		if (uniqueInstance == null){
			uniqueInstance = new DesinfectionCabinetDataAnalysis();
		}
		return uniqueInstance;	
	}
	
	/**
	 * Title: analysisData
	 * @param usdkdata
	 * @return
	 * Description: parse the useful data from the desinfection cabinet original data,put these data
	 * in the HashMap<Integer,Integer> format,
	 * @see com.galdarix.uhome.devicemanagement.DataAnalysis#analysisData(java.util.HashMap)
	 */
	@Override
	public HashMap<Integer, Integer> analysisData(
			HashMap<String, uSDKDeviceAttribute> usdkdata) {
		
		HashMap<Integer,Integer>uSDKdata = new HashMap<Integer,Integer>();
		uSDKDeviceAttribute on_off_attr = usdkdata.get("20B000");
		uSDKDeviceAttribute play_pause_attr = usdkdata.get("20B001");
		uSDKDeviceAttribute hotspace_attr = usdkdata.get("20B005");
		uSDKDeviceAttribute func_attr = usdkdata.get("20B007");
		uSDKDeviceAttribute auto_attr = usdkdata.get("20B003");
		uSDKDeviceAttribute disinfect_on_attr = usdkdata.get("60B003");

		int mode_value = 0x0000;	//function mode flag
		int stove_mode = 0x01;	//stoving mode
		int hotspace_mode = 0x10;	//hot spare mode
		int des_mode = 0x100;// desinfection mode
		
		// parse data according to the attribute of the power property 
		if (on_off_attr != null) {
			String on_off_value = on_off_attr.getAttrvalue();
				if(on_off_value.equals("30B000")){
					uSDKdata.put(DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE, DesinfectionCabinetConstant.DEVICE_OFF);
				}
				else{
					if(on_off_value.equals("30B001")){
						uSDKdata.put(DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE, DesinfectionCabinetConstant.DEVICE_ON);
					}
					else{
						uSDKdata.put(DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE, DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE_ERROR);
					}
				}
			}
		else{
				uSDKdata.put(DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE, DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE_ERROR);
			}
		// parse data according to the attribute of the play/pause property
		if (play_pause_attr != null) {
			String play_pause_value = play_pause_attr.getAttrvalue();
				if(play_pause_value.equals("30B000")){
					uSDKdata.put(DesinfectionCabinetConstant.DEVICE_PLAY_PAUSE_VALUE, DesinfectionCabinetConstant.DEVICE_PLAY);
				}else{
					if(play_pause_value.equals("30B001")){
						uSDKdata.put(DesinfectionCabinetConstant.DEVICE_PLAY_PAUSE_VALUE, DesinfectionCabinetConstant.DEVICE_PAUSE);
					}else{
						uSDKdata.put(DesinfectionCabinetConstant.DEVICE_PLAY_PAUSE_VALUE, DesinfectionCabinetConstant.DEVICE_PLAY_PAUSE_ERROR);
					}
				}
			}
		else{
				uSDKdata.put(DesinfectionCabinetConstant.DEVICE_PLAY_PAUSE_VALUE, DesinfectionCabinetConstant.DEVICE_PLAY_PAUSE_ERROR);
			}
		// collect the working mode flags in mode_value
		if (hotspace_attr != null) {
			String hos_value = hotspace_attr.getAttrvalue();
			if(hos_value.equals("30B001")) {
				mode_value |= hotspace_mode;
			}
		}
		if (func_attr != null) {
			String func_value = func_attr.getAttrvalue();
			if(!func_value.equals("30B002") && !func_value.equals("30B007")){
				if(func_value.equals("30B001") || func_value.equals("30B004") || func_value.equals("30B006")) {
					mode_value |= des_mode;
				}
			}else{
				mode_value |= stove_mode;
			}
		}
		// compute the value of the working mode
		if ((mode_value & stove_mode) != 0) {
			uSDKdata.put(DesinfectionCabinetConstant.DEVICE_MODE_VALUE, DesinfectionCabinetConstant.DEVICE_STOVING);
			hasFunc = true;
		}else if((mode_value & hotspace_mode) != 0){
			uSDKdata.put(DesinfectionCabinetConstant.DEVICE_MODE_VALUE, DesinfectionCabinetConstant.DEVICE_HOTSPARE);
			hasFunc = true;
		}
		else{
			if((mode_value & des_mode) != 0) {
				uSDKdata.put(DesinfectionCabinetConstant.DEVICE_MODE_VALUE, DesinfectionCabinetConstant.DEVICE_DESINFECTION);
				hasFunc = true;
			}else{
				uSDKdata.put(DesinfectionCabinetConstant.DEVICE_MODE_VALUE, DesinfectionCabinetConstant.DEVICE_MODE_VALUE_ERROR);
				hasFunc = false;
			}
		
		}
	
		// parse data according to the state of the auto-open property
		if (auto_attr != null) {
			String alert_value = auto_attr.getAttrvalue();
			if(alert_value.equals("30B001")) {
				uSDKdata.put(DesinfectionCabinetConstant.DEVICE_ALERT_VALUE, DesinfectionCabinetConstant.DEVICE_ALERT_OPEN);
				autoOpen = true;
			}else{
				uSDKdata.put(DesinfectionCabinetConstant.DEVICE_ALERT_VALUE, DesinfectionCabinetConstant.DEVICE_ALERT_CLOSE);
				autoOpen = false;
			}
		}
		else{
			uSDKdata.put(DesinfectionCabinetConstant.DEVICE_ALERT_VALUE, DesinfectionCabinetConstant.DEVICE_ALERT_OPEN);
			autoOpen = false;
		}
		// detect the end of disinfection so that a reminder can be shown
		if (disinfect_on_attr != null && autoOpen && hasFunc) {
			String disinfect_on_value = disinfect_on_attr.getAttrvalue();
			if(!disinfect_on_value.equals(disinfectOnFlag) && disinfect_on_value.equals("30B000")) {
				this.setHasAutoAlert(true);
				disinfectOnFlag = disinfect_on_value;
			}else{
				if (!disinfect_on_value.equals(disinfectOnFlag) && disinfect_on_value.equals("30B001")) {
					disinfectOnFlag = disinfect_on_value;
				}
			}
		}
		return uSDKdata;
	}

	public Boolean getHasAutoAlert() {
		return hasAutoAlert;
	}

	public void setHasAutoAlert(Boolean hasAutoAlert) {
		this.hasAutoAlert = hasAutoAlert;
	}

}
