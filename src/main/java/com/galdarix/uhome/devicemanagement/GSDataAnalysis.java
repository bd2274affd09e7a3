/*
 * Converts one snapshot of a gas stove's attribute map, keyed by attribute code strings, into a
 * map keyed by GasStoveConstant codes. Along the way it tracks dry-burning, flameout, gas-out and
 * elapsed-time alerts for each burner. The single instance from getInstance keeps state between
 * calls, so each analysisData call compares new readings with the values it acted on last time and
 * raises has* alert flags only on changes. Callers read those flags through the getters, clear
 * them through the setters, and set the isCancle* flags to let a return to normal raise a cancel
 * alert. The returned map always holds the on/off, cooking-range and both power keys, while the
 * two temperature keys appear only when their attributes are present.
 */
package com.galdarix.uhome.devicemanagement;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.utils.LogUtil;

import java.util.HashMap;

/**
 * 解析燃气灶的数据
 *
 */
public class GSDataAnalysis {
	private static final String tag = "GSDataAnalysis";
	/**
	 * Shared instance created by getInstance; all alert state lives on it, so change detection
	 * only works if every snapshot goes through this same object.
	 */
	private static GSDataAnalysis uniqueInstance = null;
	/**
	 * Pending alert flags for callers; analysisData only ever sets the dry, flameout, cancel and
	 * gas-out ones to true, so they stay raised until a caller clears them through their setters.
	 */
	private Boolean hasLeftDryAlert =false;
	private Boolean hasRightDryAlert=false;
	private Boolean hasLeftDryCancelAlert =false;
	private Boolean hasRightDryCancelAlert =false;
	private Boolean hasLeftFlameoutAlert =false;
	private Boolean hasLeftFlameoutCancelAlert=false;
	private Boolean hasRightFlameoutAlert=false;
	private Boolean hasRightFlameoutCancelAlert=false;
	private Boolean hasGasoutAlert = false;
	/**
	 * The four elapsed-time flags differ: analysisData also sets them back to false when the
	 * matching attribute reads 31D000.
	 */
	private Boolean hasGASLeftExceed30Minute = false;
	private Boolean hasGASLeftExceed60Minute = false;
	private Boolean hasGASRightExceed30Minute = false;
	private Boolean hasGASRightExceed60Minute = false;
	
	/**
	 * Last value acted on for each alerting attribute. The starting value matches neither 31D000
	 * nor 31D001, so the first 31D001 reading always counts as a change and raises an alert.
	 */
	private String leftDryFlag = "309000";
	private String rightDryFlag = "309000";
	private String leftFlameoutFlag = "309000";
	private String rightFlameoutFlag = "309000";
	private String gasOutFlag = "309000";
	private Boolean isAlert = false;
	private Boolean isFirstStart = true;
	/**
	 * Changed only from outside through their setters; while one is false, a dry or flameout
	 * reading returning to 31D000 neither raises a cancel alert nor updates the matching flag
	 * field.
	 */
	private Boolean isCancleLeftDryAlert = false;
	private Boolean isCancleRightDryAlert = false;
	private Boolean isCancleLeftFlameoutAlert = false;
	private Boolean isCancleRightFlameoutAlert = false;
	/**
	 * Current burner states, set true on 31D001 and false on 31D000; any other reading leaves them
	 * as they were.
	 */
	private Boolean isLeftDrying = false;
	private Boolean isRightDrying = false;
	private Boolean isLeftFlameouting = false;
	private Boolean isRightFlameouting = false;
	private boolean isLeftFlameoutFirstStart = true;
	private boolean isLeftDryFirstStart = true;
	private boolean isRightDryFirstStart = true;
	private boolean isRightFlameoutFirstStart = true;
	/**
	 * Latches for the elapsed-time alerts: once set, they stop a repeated 31D001 from raising the
	 * matching flag again after a caller cleared it, until a 31D000 reading resets them.
	 */
	private boolean isShow30MinuteLeft = false;
	private boolean isShow60MinuteLeft = false;
	private boolean isShow30MinuteRight = false;
	private boolean isShow60MinuteRight = false;
	 
	
	
	/**
	 * 设置左灶干烧状态信号
	 */
	public void setIsLeftDrying(Boolean isLeftDrying) {
		this.isLeftDrying = isLeftDrying;
	}
	
	/**
	 * 返回左灶干烧状态信号
	 */
	public Boolean getIsLeftDrying(){
		return isLeftDrying;
	}
	
	/**
	 * 返回右灶干烧状态信号
	 */
	public Boolean getIsRightDrying(){
		return isRightDrying;
	}
	
	
	/**
	 * 返回左灶熄火状态信号
	 */
	public Boolean getIsLeftFlameouting(){
		return isLeftFlameouting;
	}
	
	
	/**
	 * 返回右灶熄火状态信号
	 */
	public Boolean getIsRightFlameouting(){
		return isRightFlameouting;
	}
	
	/**
	 * 返回是否弹出告警框
	 */
	public Boolean getIsAlert() {
		return isAlert;
	}
	
	/**
	 * 设置是否弹出告警框
	 */
	public void setIsAlert(Boolean isAlert) {
		this.isAlert = isAlert;
	}
	
	/**
	 * 返回左干烧取消信号
	 */
	public Boolean getIsCancleLeftDryAlert() {
		return isCancleLeftDryAlert;
	}
	
	/**
	 * 设置左干烧取消信号
	 */
	public void setIsCancleLeftDryAlert(Boolean isCancleLeftDryAlert) {
		this.isCancleLeftDryAlert = isCancleLeftDryAlert;
	}
	
	/**
	 * 返回右干烧取消信号
	 */
	public Boolean getIsCancleRightDryAlert() {
		return isCancleRightDryAlert;
	}
	
	/**
	 * 设置右干烧取消信号
	 */
	public void setIsCancleRightDryAlert(Boolean isCancleRightDryAlert) {
		this.isCancleRightDryAlert = isCancleRightDryAlert;
	}
	
	/**
	 * 返回左熄火取消信号
	 */
	public Boolean getIsCancleLeftFlameoutAlert() {
		return isCancleLeftFlameoutAlert;
	}
	
	/**
	 * 设置左熄火取消信号
	 */
	public void setIsCancleLeftFlameoutAlert(Boolean isCancleLeftFlameoutAlert) {
		this.isCancleLeftFlameoutAlert = isCancleLeftFlameoutAlert;
	}
	
	/**
	 * 返回右熄火取消信号
	 */
	public Boolean getIsCancleRightFlameoutAlert() {
		return isCancleRightFlameoutAlert;
	}
	
	/**
	 * 设置右熄火取消信号
	 */
	public void setIsCancleRightFlameoutAlert(Boolean isCancleRightFlameoutAlert) {
		this.isCancleRightFlameoutAlert = isCancleRightFlameoutAlert;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GSDataAnalysis getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new GSDataAnalysis();
		}
		return uniqueInstance;
	}

	private GSDataAnalysis() {

	}
	
	/**
	 * Reads fifteen attributes by code from data. A code absent from the map leaves its attribute
	 * null: for the mapped values that yields an error constant, and for alerts and temperatures
	 * nothing changes in this call.
	 */
	public HashMap<Integer, Integer> analysisData(HashMap<String, uSDKDeviceAttribute> data) {
		HashMap<Integer, Integer> uSDKdata = new HashMap<Integer, Integer>();
		uSDKDeviceAttribute on_off_attr = data.get("609006");
		uSDKDeviceAttribute cooking_range_attr = data.get("61D00b");
		uSDKDeviceAttribute left_power_attr = data.get("61D00e");
		uSDKDeviceAttribute right_power_attr = data.get("61D00j");
		uSDKDeviceAttribute left_dry_burning_attr = data.get("61D00h");
		uSDKDeviceAttribute right_dry_burning_attr = data.get("61D00m");
		uSDKDeviceAttribute left_flameout_attr = data.get("61D00i");
		uSDKDeviceAttribute right_flameout_attr = data.get("61D00n");
		uSDKDeviceAttribute gasout_attr = data.get("61D00d");
		uSDKDeviceAttribute left_exceed_30_minute_attr = data.get("61D007");
		uSDKDeviceAttribute left_exceed_60_minute_attr = data.get("61D009");
		uSDKDeviceAttribute right_exceed_30_minute_attr = data.get("61D008");
		uSDKDeviceAttribute right_exceed_60_minute_attr = data.get("61D00A");
		uSDKDeviceAttribute left_temp_attr = data.get("61D000");
		uSDKDeviceAttribute right_temp_attr = data.get("61D003");
		
		//------燃气灶左侧温度-----
		if (left_temp_attr != null) {
			String left_temp_value = left_temp_attr.getAttrvalue();
			uSDKdata.put(GasStoveConstant.GAS_STOVE_LEFT_TEMP_VALUE,
					Integer.parseInt(left_temp_value));
		}
		
		//------燃气灶右侧温度-----
		if (right_temp_attr != null) {
			String right_temp_value = right_temp_attr.getAttrvalue();
			uSDKdata.put(GasStoveConstant.GAS_STOVE_RIGHT_TEMP_VALUE,
					Integer.parseInt(right_temp_value));
		}
		
		
		
		// -------put on_off_value data into HashMap-------
		if (on_off_attr != null) {
			String on_off_value = on_off_attr.getAttrvalue();
			if (on_off_value.equals("309000")) {
				uSDKdata.put(GasStoveConstant.DEVICE_ON_OFF_VALUE,
						GasStoveConstant.DEVICE_OFF);
			} else if (on_off_value.equals("309001")) {
				uSDKdata.put(GasStoveConstant.DEVICE_ON_OFF_VALUE,
						GasStoveConstant.DEVICE_ON);
			} else {
				uSDKdata.put(GasStoveConstant.DEVICE_ON_OFF_VALUE,
						GasStoveConstant.DEVICE_ON_OFF_VALUE_ERROR);
			}
		} else {
			uSDKdata.put(GasStoveConstant.DEVICE_ON_OFF_VALUE,
					GasStoveConstant.DEVICE_ON_OFF_VALUE_ERROR);
		}

		// -------put cooking_range_value data into HashMap-------
		if (cooking_range_attr != null) {
			String cooking_range_value = cooking_range_attr.getAttrvalue();
			if (cooking_range_value.equals("31D000")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_COOKINGRANGE_VALUE,
						GasStoveConstant.GAS_STOVE_COOKINGRANGE_NONE);
			} else if (cooking_range_value.equals("31D001")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_COOKINGRANGE_VALUE,
						GasStoveConstant.GAS_STOVE_COOKINGRANGE_LEFT);
			} else if (cooking_range_value.equals("31D002")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_COOKINGRANGE_VALUE,
						GasStoveConstant.GAS_STOVE_COOKINGRANGE_RIGHT);
			}else if (cooking_range_value.equals("31D003")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_COOKINGRANGE_VALUE,
						GasStoveConstant.GAS_STOVE_COOKINGRANGE_BOTH);
			}else {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_COOKINGRANGE_VALUE,
						GasStoveConstant.GAS_STOVE_COOKINGRANGE_ERROR);
			}
		} else {
			uSDKdata.put(GasStoveConstant.GAS_STOVE_COOKINGRANGE_VALUE,
					GasStoveConstant.GAS_STOVE_COOKINGRANGE_ERROR);
		}
		// -------put left_power data into HashMap-------
		if (left_power_attr != null) {
			String power_value = left_power_attr.getAttrvalue();
			if (power_value.equals("31D000")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_LEFT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_NONE);
			} else if (power_value.equals("31D001")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_LEFT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_LOW);
			} else if (power_value.equals("31D002")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_LEFT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_MILD);
			} else if (power_value.equals("31D003")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_LEFT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_HIGH);
			} else {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_LEFT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_ERROR);
			}
		} else {
			uSDKdata.put(GasStoveConstant.GAS_STOVE_LEFT_POWER_VALUE,
					GasStoveConstant.GAS_STOVE_POWER_ERROR);
		}

		// -------put right_power data into HashMap-------
		if (right_power_attr != null) {
			String power_value = right_power_attr.getAttrvalue();
			if (power_value.equals("31D000")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_RIGHT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_NONE);
			} else if (power_value.equals("31D001")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_RIGHT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_LOW);
			} else if (power_value.equals("31D002")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_RIGHT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_MILD);
			} else if (power_value.equals("31D003")) {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_RIGHT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_HIGH);
			} else {
				uSDKdata.put(GasStoveConstant.GAS_STOVE_RIGHT_POWER_VALUE,
						GasStoveConstant.GAS_STOVE_POWER_ERROR);
			}
		} else {
			uSDKdata.put(GasStoveConstant.GAS_STOVE_RIGHT_POWER_VALUE,
					GasStoveConstant.GAS_STOVE_POWER_ERROR);
		}

		// -------left dry burning state and alert-------
		if (left_dry_burning_attr != null) {
			String dry_burning_value = left_dry_burning_attr.getAttrvalue();
			
			// The state fields follow the raw reading on every call, whether or not an alert fires
			// below.
			if(dry_burning_value.equals("31D000")){
				isLeftDrying = false;
			}
			
			if(dry_burning_value.equals("31D001")){
				isLeftDrying = true;
			}
			
		
			
			if(!dry_burning_value.equals(leftDryFlag)&&dry_burning_value.equals("31D000")&& isCancleLeftDryAlert){
			    setHasLeftDryCancelAlert(true);
			    leftDryFlag =  dry_burning_value;
			}else if(!dry_burning_value.equals(leftDryFlag)&&dry_burning_value.equals("31D001")){
				setHasLeftDryAlert(true);
				leftDryFlag =  dry_burning_value;
			}
		}

		// -------right dry burning state and alert-------
		if (right_dry_burning_attr != null) {
			String dry_burning_value = right_dry_burning_attr.getAttrvalue();
			
			if(dry_burning_value.equals("31D000")){
				isRightDrying = false;
			}
			
			if(dry_burning_value.equals("31D001")){
				isRightDrying = true;
			}
			
			
			if(!dry_burning_value.equals(rightDryFlag)&&dry_burning_value.equals("31D000")&& isCancleRightDryAlert){
				setHasRightDryCancelAlert(true);
				rightDryFlag =  dry_burning_value;
			}else if(!dry_burning_value.equals(rightDryFlag)&&dry_burning_value.equals("31D001")){
				setHasRightDryAlert(true);
				rightDryFlag =  dry_burning_value;
			}
		}

		// -------left flameout state and alert-------
		if (left_flameout_attr != null) {
			String flameout_value = left_flameout_attr.getAttrvalue();
			
			if(flameout_value.equals("31D000")){
				isLeftFlameouting = false;
			}
			if(flameout_value.equals("31D001")){
				isLeftFlameouting = true;
			}
			
			if(!flameout_value.equals(leftFlameoutFlag)&&flameout_value.equals("31D000")&& isCancleLeftFlameoutAlert ){
				setHasLeftFlameoutCancelAlert(true);
				leftFlameoutFlag =  flameout_value;
			}else if(!flameout_value.equals(leftFlameoutFlag)&&flameout_value.equals("31D001")){
				setHasLeftFlameoutAlert(true);
				leftFlameoutFlag =  flameout_value;
			}
		}

		// -------right flameout state and alert-------
		if (right_flameout_attr != null) {
			String flameout_value = right_flameout_attr.getAttrvalue();
			
			if(flameout_value.equals("31D000")){
				isRightFlameouting = false;
			}
			
			if(flameout_value.equals("31D001")){
				isRightFlameouting = true;
			}
			
		
			
			if(!flameout_value.equals(rightFlameoutFlag)&&flameout_value.equals("31D000")&& isCancleRightFlameoutAlert){
				setHasRightFlameoutCancelAlert(true);
				rightFlameoutFlag =  flameout_value;
			}else if(!flameout_value.equals(rightFlameoutFlag)&&flameout_value.equals("31D001")){
				setHasRightFlameoutAlert(true);
				rightFlameoutFlag =  flameout_value;
			}
		}

		// -------gasout alert-------
		if (gasout_attr != null) {
			String gasout_value = gasout_attr.getAttrvalue();
			if(!gasout_value.equals(gasOutFlag)&&gasout_value.equals("31D000")){
				gasOutFlag =  gasout_value;
			}else if(!gasout_value.equals(gasOutFlag)&&gasout_value.equals("31D001")){
			    setHasGasoutAlert(true);
			    gasOutFlag =  gasout_value;
			}
		}
		
		//----左侧半个小时----
		if(left_exceed_30_minute_attr != null){
			String left_exceed_30_minute_value = left_exceed_30_minute_attr.getAttrvalue();
			if(left_exceed_30_minute_value.equals("31D000")){
				setHasGASLeftExceed30Minute(false);
				isShow30MinuteLeft = false;
			}else if(left_exceed_30_minute_value.equals("31D001")  &&  !isShow30MinuteLeft){
				// Logs only when the alert is raised, not on every 31D001 reading.
				LogUtil.E("Tester1", "left_exceed_30_minute_value: " +left_exceed_30_minute_value);
				setHasGASLeftExceed30Minute(true);
				isShow30MinuteLeft = true;
			}
		}
		
		//----左侧一个小时----
		if(left_exceed_60_minute_attr != null){
			String left_exceed_60_minute_value = left_exceed_60_minute_attr.getAttrvalue();
			if(left_exceed_60_minute_value.equals("31D000")){
				setHasGASLeftExceed60Minute(false);
				isShow60MinuteLeft = false;
			}else if(left_exceed_60_minute_value.equals("31D001") && !isShow60MinuteLeft){
				setHasGASLeftExceed60Minute(true);
				isShow60MinuteLeft = true;
			}
		}
		
		//----右侧半个小时----
		if(right_exceed_30_minute_attr != null){
			String right_exceed_30_minute_value = right_exceed_30_minute_attr.getAttrvalue();
			if(right_exceed_30_minute_value.equals("31D000")){
				setHasGASRightExceed30Minute(false);
				isShow30MinuteRight = false;
			}else if(right_exceed_30_minute_value.equals("31D001") && !isShow30MinuteRight){
				setHasGASRightExceed30Minute(true);
				isShow30MinuteRight = true;
			}
		}
		
		//----右侧一个小时----
		if(right_exceed_60_minute_attr != null){
			String right_exceed_60_minute_value = right_exceed_60_minute_attr.getAttrvalue();
			if(right_exceed_60_minute_value.equals("31D000")){
				setHasGASRightExceed60Minute(false);
				isShow60MinuteRight = false;
			}else if(right_exceed_60_minute_value.equals("31D001") && !isShow60MinuteRight ){
				setHasGASRightExceed60Minute(true);
				isShow60MinuteRight = true;
			}
		}
	
		// Alert results are not part of the returned map; callers can see them only through the
		// getters.
		return uSDKdata;

	}

	/**
	 * A caller that clears one of these flags while the reading stays at 31D001 keeps it cleared
	 * until a 31D000 reading is followed by a new 31D001.
	 */
	public Boolean getHasGASLeftExceed30Minute() {
		return hasGASLeftExceed30Minute;
	}

	public void setHasGASLeftExceed30Minute(Boolean hasGASLeftExceed30Minute) {
		this.hasGASLeftExceed30Minute = hasGASLeftExceed30Minute;
	}

	public Boolean getHasGASLeftExceed60Minute() {
		return hasGASLeftExceed60Minute;
	}

	public void setHasGASLeftExceed60Minute(Boolean hasGASLeftExceed60Minute) {
		this.hasGASLeftExceed60Minute = hasGASLeftExceed60Minute;
	}

	public Boolean getHasGASRightExceed30Minute() {
		return hasGASRightExceed30Minute;
	}

	public void setHasGASRightExceed30Minute(Boolean hasGASRightExceed30Minute) {
		this.hasGASRightExceed30Minute = hasGASRightExceed30Minute;
	}

	public Boolean getHasGASRightExceed60Minute() {
		return hasGASRightExceed60Minute;
	}

	public void setHasGASRightExceed60Minute(Boolean hasGASRightExceed60Minute) {
		this.hasGASRightExceed60Minute = hasGASRightExceed60Minute;
	}

	/**
	 * Callers consume the pending alerts here: read true, handle the alert, then set false,
	 * because analysisData never clears these flags itself.
	 */
	public Boolean getHasGasoutAlert() {
		return hasGasoutAlert;
	}

	public void setHasGasoutAlert(Boolean hasGasoutAlert) {
		this.hasGasoutAlert = hasGasoutAlert;
	}

	public Boolean getHasLeftDryAlert() {
		return hasLeftDryAlert;
	}

	public void setHasLeftDryAlert(Boolean hasLeftDryAlert) {
		this.hasLeftDryAlert = hasLeftDryAlert;
	}

	public Boolean getHasRightDryAlert() {
		return hasRightDryAlert;
	}

	public void setHasRightDryAlert(Boolean hasRightDryAlert) {
		this.hasRightDryAlert = hasRightDryAlert;
	}

	public Boolean getHasLeftDryCancelAlert() {
		return hasLeftDryCancelAlert;
	}

	/**
	 * Also logs the new value each time it is set, including when a caller clears it.
	 */
	public void setHasLeftDryCancelAlert(Boolean hasLeftDryCancelAlert) {
		this.hasLeftDryCancelAlert = hasLeftDryCancelAlert;
		
		LogUtil.E("Tester", "this.hasLeftDryCancelAlert :"+ this.hasLeftDryCancelAlert);
	}

	public Boolean getHasRightDryCancelAlert() {
		return hasRightDryCancelAlert;
	}

	public void setHasRightDryCancelAlert(Boolean hasRightDryCancelAlert) {
		this.hasRightDryCancelAlert = hasRightDryCancelAlert;
	}

	public Boolean getHasLeftFlameoutAlert() {
		return hasLeftFlameoutAlert;
	}

	public void setHasLeftFlameoutAlert(Boolean hasLeftFlameoutAlert) {
		this.hasLeftFlameoutAlert = hasLeftFlameoutAlert;
	}

	public Boolean getHasLeftFlameoutCancelAlert() {
		return hasLeftFlameoutCancelAlert;
	}

	public void setHasLeftFlameoutCancelAlert(Boolean hasLeftFlameoutCancelAlert) {
		this.hasLeftFlameoutCancelAlert = hasLeftFlameoutCancelAlert;
	}

	public Boolean getHasRightFlameoutAlert() {
		return hasRightFlameoutAlert;
	}

	public void setHasRightFlameoutAlert(Boolean hasRightFlameoutAlert) {
		this.hasRightFlameoutAlert = hasRightFlameoutAlert;
	}

	public Boolean getHasRightFlameoutCancelAlert() {
		return hasRightFlameoutCancelAlert;
	}

	public void setHasRightFlameoutCancelAlert(
			Boolean hasRightFlameoutCancelAlert) {
		this.hasRightFlameoutCancelAlert = hasRightFlameoutCancelAlert;
	}

}
