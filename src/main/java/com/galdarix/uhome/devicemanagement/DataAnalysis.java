package com.galdarix.uhome.devicemanagement;

import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.HashMap;

/**
 * Describe:Every device can override the method of this class to parse the data respresenting the device 
 * working properties from USDK. 
 */

public abstract class DataAnalysis {
	abstract HashMap<Integer,Integer> analysisData(HashMap<String,uSDKDeviceAttribute>usdkdata);
}
