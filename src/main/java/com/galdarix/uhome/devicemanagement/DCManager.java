/*
 * Keeps the latest power and function-mode values of the disinfection cabinet and announces each
 * update. The constructor registers an inner receiver for DEVICE_DC_INFO broadcasts whose senders
 * must hold DEVICE_BROADCAST_PERMISSION. That receiver checks the attached map and hands it to
 * updateDCInfo, which stores it in Device, caches both values and broadcasts DEVICE_DC_ONLINE for
 * DeviceChangedListener. Registration happens on construction, so each instance must later be
 * released with unRegisterReceiver.
 */
package com.galdarix.uhome.devicemanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdarix.uhome.usdkadapter.UsdkDeviceOperator;
import com.galdarix.uhome.usdkadapter.UsdkOperatorBack;
import com.galdarix.uhome.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Describe:the class is used to manage the desinfection cabinet info,it inherits the class device.
 */
public class DCManager extends Device {

	/**
	 * Stays 0 until the first accepted update, then holds whatever integer the sender put under
	 * DEVICE_ON_OFF_VALUE.
	 */
	private int powerStatus = 0;	//DC power status
	private int funcMode =0;	//DC	function status
	private IntentFilter filter = new IntentFilter();
	private DCInfoReceiver receiver = new DCInfoReceiver();
	private Context context;
	
	//constructor,do some initial operation
	public DCManager(Context c) {
		super(c);
		context = c;
		filter.addAction(DeviceConstant.DEVICE_DC_INFO);
		c.registerReceiver(receiver, filter, DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
	}
	
	//release the receiver
	public void unRegisterReceiver(Context c){
		// Pass the Context given to the constructor, because the receiver is registered there;
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered, including on a second call.
		c.unregisterReceiver(receiver);
	}
	
	/**
	 * Title: updateDCInfo
	 * @params data
	 * Description: override the method updateDCInfo,broadcast DEVICE_DC_ONLINE when update
	 * the data.
	 * @see com.galdarix.uhome.devicemanagement.Device#updateDCInfo(java.util.HashMap)
	 */
	@Override
	protected void updateDCInfo(HashMap<Integer, Integer> data) {
		
		super.updateDCInfo(data);
		LogUtil.D("DCManager update data:",data.toString());
		// Unboxing throws NullPointerException if a key is absent; on the receiver path toDCData
		// guarantees both keys are present.
		powerStatus = data.get(DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE);
		this.setFuncMode(data.get(DesinfectionCabinetConstant.DEVICE_MODE_VALUE));
		Intent dcStatus = new Intent(DeviceConstant.DEVICE_DC_ONLINE);
		context.sendBroadcast(dcStatus);
	}
	
	/**
	 * Title: controlDevice
	 * Description: In this method,it should do nothing
	 * @see com.galdarix.uhome.devicemanagement.Device#controlDevice(android.content.Context)
	 */
	@Override
	public void controlDevice(Context c) {
		
		super.controlDevice(c);
	}

	public void changeDCmode(Context c, int func_type, UsdkOperatorBack back) {
		UsdkDeviceOperator operator = new UsdkDeviceOperator(c, DesinfectionCabinetConstant.ID, func_type, back);
		operator.execute(0);
	}
	
	public int getPowerStatus() {
		return powerStatus;
	}

	public int getFuncMode() {
		return funcMode;
	}

	public void setFuncMode(int funcMode) {
		this.funcMode = funcMode;
	}
	
	/**
	 * Non-static inner class, so each delivery updates the DCManager instance that registered it.
	 */
	class DCInfoReceiver extends BroadcastReceiver
	 {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if(DeviceConstant.DEVICE_DC_INFO.equals(action)){
				Serializable sData;
				try {
					// An extra that fails to deserialize throws here, and the broadcast is dropped
					// instead of crashing the receiver.
					sData = intent.getSerializableExtra("desinfectioncabinetdata");
				} catch (RuntimeException e) {
					return;
				}
				HashMap<Integer,Integer> data = toDCData(sData);
				if(data != null){
					updateDCInfo(data);
				}
			}
		}

		/**
		 * Returns null unless sData is a Map holding Integer values under both DEVICE_ON_OFF_VALUE
		 * and DEVICE_MODE_VALUE; entries with non-Integer keys or values are skipped. Example:
		 * {4096→4097, 12288→12291, "x"→1} yields {4096→4097, 12288→12291}, while {4096→4097} alone
		 * yields null.
		 */
		private HashMap<Integer,Integer> toDCData(Serializable sData) {
			if (!(sData instanceof Map)) {
				return null;
			}
			HashMap<Integer,Integer> data = new HashMap<Integer,Integer>();
			for (Map.Entry<?,?> entry : ((Map<?,?>) sData).entrySet()) {
				if (entry.getKey() instanceof Integer && entry.getValue() instanceof Integer) {
					data.put((Integer) entry.getKey(), (Integer) entry.getValue());
				}
			}
			if (!data.containsKey(DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE)
					|| !data.containsKey(DesinfectionCabinetConstant.DEVICE_MODE_VALUE)) {
				return null;
			}
			return data;
		}

	 }
}
