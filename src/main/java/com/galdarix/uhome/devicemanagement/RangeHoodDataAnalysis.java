/*
 * Turns raw device attribute maps, keyed by attribute code strings, into the integer key/value map
 * defined by RangeHoodConstant. analysisData looks up the power, wind, delay and light attributes
 * and maps their string values to constants. When an attribute is missing or unrecognised, it
 * falls back to a default. When both ppm attributes are present, it converts them to a 0-100 air
 * score with toScore. The single shared instance keeps airScore and lastScore between calls, so
 * the alert check compares each reading with the previous one, and hasAlert stays true until
 * setHasAlert(false) is called.
 */
package com.galdarix.uhome.devicemanagement;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.utils.LogUtil;

import java.util.HashMap;

public class RangeHoodDataAnalysis extends DataAnalysis {

	private final static String tag = "RangeHoodDataAnalysis";
	/**
	 * Created lazily by getInstance; the private constructor makes all callers share one score
	 * history.
	 */
	private static RangeHoodDataAnalysis uniqueInstance = null;
	
	private uSDKDeviceAttribute onOffAttr;
	private uSDKDeviceAttribute winSpeedAttr;
	private uSDKDeviceAttribute lightStatusAttr;
	private uSDKDeviceAttribute delayStatusAttr;
	private uSDKDeviceAttribute ppmScoreAttr;
	private uSDKDeviceAttribute ppmStandAttr;
	
	private int ppmScore = 0;
	private int ppmStandScore = 0;
	private int airScore = 0;
	private int lastScore = 0;
	
	private boolean hasAlert = false;
	
	private boolean firstRun = true;
	
	/**
	 * The same value strings are reused for power, light, delay and link states. The attribute
	 * code string decides the property, and the value only decides its state.
	 */
	private static final String deviceOn = "309001"; 
	private static final String deviceOff = "309000";
	private static final String deviceStatus = "209001";
	
	private static final String lightOn = "309001"; 
	private static final String lightOff = "309000";
	private static final String lightStatus = "209002";

	private static final String delayOn = "309001"; 
	private static final String delayOff = "309000";
	private static final String delayStatus = "209003";
	
	private static final String winSlow = "309002"; 
	private static final String winFast = "309003";
	private static final String winSoft = "309001";
	private static final String winOff = "309000";
	private static final String winStatus = "209004";
	
	private static final String linkOn = "309001"; 
	private static final String linkOff = "309000";
	private static final String linkStatus = "60900g";
	
	private static final String PPMscore = "60900t";
	private static final String PPMstand = "60900u";
	
	
	
	private RangeHoodDataAnalysis(){}
	
	public static RangeHoodDataAnalysis getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new RangeHoodDataAnalysis();
		}
		return uniqueInstance;
	}
	@Override
	public HashMap<Integer, Integer> analysisData(
			HashMap<String, uSDKDeviceAttribute> data) {
		// A fresh map is built on each call. It always holds power, wind, delay and light keys,
		// but the air score only when both ppm attributes arrived.
		HashMap<Integer, Integer> uSDKdata = new HashMap<Integer, Integer>();
		onOffAttr = data.get(deviceStatus);
		winSpeedAttr = data.get(winStatus);
		delayStatusAttr = data.get(delayStatus);
		lightStatusAttr = data.get(lightStatus);
		
		ppmScoreAttr = data.get(PPMscore);
		ppmStandAttr = data.get(PPMstand);
		String attr_value = null;

		// Without both readings, toScore is skipped, so airScore keeps its previous value and the
		// alert test below uses it again.
		if (ppmScoreAttr != null && ppmStandAttr != null)
		{
			// Both values must be decimal integer strings, otherwise Integer.parseInt throws
			// NumberFormatException out of analysisData.
			ppmScore = Integer.parseInt(ppmScoreAttr.getAttrvalue());
			ppmStandScore = Integer.parseInt(ppmStandAttr.getAttrvalue());
			toScore();
			uSDKdata.put(RangeHoodConstant.RANGE_AIR_SCORE, getAirScore());
		}
		
			
		if(onOffAttr != null){
			attr_value = onOffAttr.getAttrvalue();
			
			if(attr_value.equals(deviceOff)){
				uSDKdata.put(RangeHoodConstant.DEVICE_ON_OFF_VALUE, RangeHoodConstant.DEVICE_OFF);
			}else if(attr_value.equals(deviceOn)){
				uSDKdata.put(RangeHoodConstant.DEVICE_ON_OFF_VALUE, RangeHoodConstant.DEVICE_ON);
			}else{
				// A missing or unrecognised power value becomes DEVICE_ON_OFF_VALUE_ERROR, whereas
				// wind, delay and light fall back to their off constants.
				uSDKdata.put(RangeHoodConstant.DEVICE_ON_OFF_VALUE, RangeHoodConstant.DEVICE_ON_OFF_VALUE_ERROR);
			}
		}else{
			uSDKdata.put(RangeHoodConstant.DEVICE_ON_OFF_VALUE, RangeHoodConstant.DEVICE_ON_OFF_VALUE_ERROR);
		}
		
		if(winSpeedAttr != null){
			attr_value = winSpeedAttr.getAttrvalue();
			
			// winSlow maps to RANGE_WIND_SPEED_SLOW and winSoft to RANGE_WIND_SPEED_SOFT. Any
			// other value counts as off, which also lets the alert below fire.
			if(attr_value.equals(winOff)){
				uSDKdata.put(RangeHoodConstant.RANGE_WIND_SPEED, RangeHoodConstant.RANGE_WIND_SPEED_OFF);
			}else if(attr_value.equals(winSlow)){
				uSDKdata.put(RangeHoodConstant.RANGE_WIND_SPEED, RangeHoodConstant.RANGE_WIND_SPEED_SLOW);
			}else if(attr_value.equals(winFast)){
				uSDKdata.put(RangeHoodConstant.RANGE_WIND_SPEED, RangeHoodConstant.RANGE_WIND_SPEED_FAST);
			}else if(attr_value.equals(winSoft)){
				uSDKdata.put(RangeHoodConstant.RANGE_WIND_SPEED, RangeHoodConstant.RANGE_WIND_SPEED_SOFT);
			}else{
				uSDKdata.put(RangeHoodConstant.RANGE_WIND_SPEED, RangeHoodConstant.RANGE_WIND_SPEED_OFF);
			}
		}else{
			uSDKdata.put(RangeHoodConstant.RANGE_WIND_SPEED, RangeHoodConstant.RANGE_WIND_SPEED_OFF);
		}
		
		if(delayStatusAttr != null) {
			attr_value = delayStatusAttr.getAttrvalue();
			
			if(attr_value.equals(delayOff)){
				uSDKdata.put(RangeHoodConstant.RANGE_DELAY_STATUS, RangeHoodConstant.RANGE_DELAY_OFF);
			}else if(attr_value.equals(delayOn)){
				uSDKdata.put(RangeHoodConstant.RANGE_DELAY_STATUS, RangeHoodConstant.RANGE_DELAY_ON);
			}else{
				uSDKdata.put(RangeHoodConstant.RANGE_DELAY_STATUS, RangeHoodConstant.RANGE_DELAY_OFF);
			}
		}else{
			uSDKdata.put(RangeHoodConstant.RANGE_DELAY_STATUS, RangeHoodConstant.RANGE_DELAY_OFF);
		}
		
		if(lightStatusAttr != null) {
			attr_value = lightStatusAttr.getAttrvalue();
			
			if(attr_value.equals(lightOff)){
				uSDKdata.put(RangeHoodConstant.RANGE_LIGHT_STATUS, RangeHoodConstant.RANGE_LIGHT_OFF);
			}else if(attr_value.equals(lightOn)){
				uSDKdata.put(RangeHoodConstant.RANGE_LIGHT_STATUS, RangeHoodConstant.RANGE_LIGHT_ON);
			}else{
				uSDKdata.put(RangeHoodConstant.RANGE_LIGHT_STATUS, RangeHoodConstant.RANGE_LIGHT_OFF);
			}
		}else{
			uSDKdata.put(RangeHoodConstant.RANGE_LIGHT_STATUS, RangeHoodConstant.RANGE_LIGHT_OFF);
		}
	
		// The alert fires only when the score crosses below 25. For example, lastScore 30 and
		// airScore 20 with the wind off sets hasAlert; a following call still at 20 does not,
		// because lastScore is then 20.
		LogUtil.D(tag, "rh alert current air:"+ this.airScore + ".lastScore:" + this.lastScore);
		// Raise an alert when air quality drops below 25 while the fan is off
		if  ( (this.airScore < 25) && (this.lastScore >= 25) && (uSDKdata.get(RangeHoodConstant.RANGE_WIND_SPEED).equals(RangeHoodConstant.RANGE_WIND_SPEED_OFF))) 
		{
			LogUtil.D(tag, "change rh alert current air:"+ this.airScore + ".lastScore:" + this.lastScore + "\n :" + uSDKdata.get(RangeHoodConstant.RANGE_LINK_STATUS) + " " + uSDKdata.get(RangeHoodConstant.RANGE_WIND_SPEED) );
			setHasAlert( true );
		}
		// Recorded on every call, even when no new ppm data arrived.
		setLastScore( this.airScore );
		
		return uSDKdata;
	}
	
	// Maps how far the ppm reading exceeds the standard onto a 0-100 air score
	public void toScore () {
		
		// At or below the standard the score is 100.
		if (ppmScore <= ppmStandScore) {
			setAirScore(100);
		}
		else {
			int distance = ppmScore - ppmStandScore;
			
			
			// With a standard of 1000: ppm 1200 gives distance 200 and score 100 - 200/20 = 90;
			// ppm 4000 gives distance 3000 and 50 - 2000/100 = 30; ppm 6000 gives 0.
			if (distance >= 5000) {
				setAirScore(0);
			}
			else if (distance > 1000) {
				// Integer division means distances 1001 to 1099 still give 50, and 4999 gives 50 -
				// 39 = 11, just before the drop to 0 at 5000.
				setAirScore(50 - (distance - 1000) / 100 );
			}
			else {
				// A distance of 1000 gives 100 - 50 = 50, which meets the next band without a
				// jump.
				setAirScore(100-distance / 20 );
			}
		}
		
		
		
	}

	public int getAirScore() {
		return airScore;
	}

	public void setAirScore(int airScore) {
		this.airScore = airScore;
	}

	public int getLastScore() {
		return lastScore;
	}

	public void setLastScore(int lastScore) {
		this.lastScore = lastScore;
	}

	/**
	 * Only analysisData sets this to true, and nothing in this class resets it.
	 */
	public boolean isHasAlert() {
		return hasAlert;
	}

	public void setHasAlert(boolean hasAlert) {
		this.hasAlert = hasAlert;
	}

}
