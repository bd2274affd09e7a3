package com.galdarix.uhome.devicemanagement;

import android.content.Context;

import java.util.HashMap;

/**
 * Describe:a base class to represent the device,the device classes can override the method.
 */

public class Device {

	private HashMap<Integer,Integer> data;
	private Context context;
	
	//keep the context in the constructor
	public Device(Context context) {
		this.context = context;
	}

	/**
	 * Title: updateDCInfo
	 * @params data
	 * Description: update the value of data
	 */
	protected void updateDCInfo(HashMap<Integer, Integer> data) {
		this.data = data;
	}
	
	/**
	 * Title: updateRHInfo
	 * @params data
	 * Description: updata the range hood info with new data
	 */
	protected void updateRHInfo(HashMap<Integer, Integer> data) {
		this.data = data;
	}
	
	/**
	 * Title: updateGSInfo
	 * @params data
	 * Description: updata the gas stove info with new data
	 */
	protected void updateGSInfo(HashMap<Integer, Integer> data) {
		this.data = data;
	}
	
	/**
	 * Title: controlDevice
	 * @params c
	 * Description: A base method
	 */
	public void controlDevice(Context c) {

	}

}
