/*
 * Turns the six online/offline broadcasts for the cabinet, range hood and gas stove into
 * OnChanged(type, online) calls on a single listener. The constructor registers the receiver and
 * requires senders to hold DEVICE_BROADCAST_PERMISSION; DCManager is one sender, of
 * DEVICE_DC_ONLINE. Events that arrive before onDeviceChangedListener sets a listener are dropped,
 * and a later call replaces the earlier listener. Call unRegisterReceiver when finished.
 */
package com.galdarix.uhome.devicemanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdarix.uhome.utils.LogUtil;

/**
 * Describe:the class is to listen to the devices' state .
 */
public class DeviceChangedListener {

	public Context context;
	public OnStatusChangedListener listener;
	private DeviceStatusChangedReceiver receiver = new DeviceStatusChangedReceiver();
	private IntentFilter filter = new IntentFilter();
	
	//assign the context value in constructor and register the receiver 
	public DeviceChangedListener(Context c) {
		context = c;
		filter.addAction(DeviceConstant.DEVICE_DC_ONLINE);  
		filter.addAction(DeviceConstant.DEVICE_DC_OFFLINE);
		filter.addAction(DeviceConstant.DEVICE_RH_OFFLINE);
		filter.addAction(DeviceConstant.DEVICE_RH_ONLINE);  
		filter.addAction(DeviceConstant.DEVICE_GAS_OFFLINE);
		filter.addAction(DeviceConstant.DEVICE_GAS_ONLINE);
		c.registerReceiver(receiver, filter, DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
	}
	
	
	public void onDeviceChangedListener(OnStatusChangedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * type is DC_TYPE, RH_TYPE or GAS_TYPE from DeviceConstant; online is true for the ONLINE
	 * actions and false for the OFFLINE ones.
	 */
	public interface OnStatusChangedListener {
		void OnChanged(int type, boolean online);
	}
	
	/**
	 * Use the constructor's Context; a second call, or a different Context, makes Android throw
	 * IllegalArgumentException.
	 */
	public void unRegisterReceiver(Context c){
		c.unregisterReceiver(receiver);
	}
	
	 class DeviceStatusChangedReceiver extends BroadcastReceiver
	 {
		 
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.D("DeviceChangedListener", "enter the receiver"+action);
			
			// Example: DEVICE_RH_OFFLINE reaches the fourth branch and calls OnChanged(RH_TYPE,
			// false).
			if(action.equals(DeviceConstant.DEVICE_DC_ONLINE)){
				if(null != listener) {
					listener.OnChanged(DeviceConstant.DC_TYPE, true);
				}
			} else if(action.equals(DeviceConstant.DEVICE_DC_OFFLINE)){
				if(null != listener) {
					listener.OnChanged(DeviceConstant.DC_TYPE, false);
				}
			} else if(action.equals(DeviceConstant.DEVICE_RH_ONLINE)){
				if(null != listener) {
					listener.OnChanged(DeviceConstant.RH_TYPE, true);
				}
			} else if(action.equals(DeviceConstant.DEVICE_RH_OFFLINE)){
				if(null != listener) {
					listener.OnChanged(DeviceConstant.RH_TYPE, false);
				}
			} else if(action.equals(DeviceConstant.DEVICE_GAS_ONLINE)){
				if(null != listener) {
					listener.OnChanged(DeviceConstant.GAS_TYPE, true);
				}
			} else if(action.equals(DeviceConstant.DEVICE_GAS_OFFLINE)){
				if(null != listener) {
					listener.OnChanged(DeviceConstant.GAS_TYPE, false);
				}
			}
		}
	 }
}
