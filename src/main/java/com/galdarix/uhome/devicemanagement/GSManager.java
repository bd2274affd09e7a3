/*
 * Holds the latest gas stove readings. The constructor registers an inner receiver for
 * DEVICE_GS_INFO broadcasts. The receiver unpacks the integer-keyed map under the gasstovedata
 * extra and hands it to updateGSInfo, which passes it to the base class, caches the values and
 * broadcasts DEVICE_GAS_ONLINE. unRegisterReceiver undoes that registration.
 */
package com.galdarix.uhome.devicemanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.galdarix.uhome.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;

public class GSManager extends Device {
	private int cookingRange = 0;
	private int leftPowerValue = 0;
	private int rightPowerValue = 0;
	/**
	 * Values returned by the getters until the first update arrives; rightTempValue changes only
	 * through its setter.
	 */
	private int leftTempValue = 35;
	private int rightTempValue = 0;
	
	private IntentFilter filter =new IntentFilter();
	private GSInfoReceiver receiver = new GSInfoReceiver();
    private Context context;
	
	
	public GSManager(Context context) {
		super(context);
		this.context = context;
		filter.addAction(DeviceConstant.DEVICE_GS_INFO);
		// The export flag exists only from API 33. RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts sent by this app; before 33 the app's signature permission does.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter, DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
		}
	}
	
	public void unRegisterReceiver(Context context){
		context.unregisterReceiver(receiver);
	}
	
	@Override
	protected void updateGSInfo(HashMap<Integer, Integer> data) {
		
		super.updateGSInfo(data);
		LogUtil.D("GSManager update data:", data.toString());
		// Each value is unboxed into an int, so the map must contain all four keys; a missing one
		// throws NullPointerException before the online broadcast is sent.
		cookingRange = data.get(GasStoveConstant.GAS_STOVE_COOKINGRANGE_VALUE);
		setLeftPowerValue(data.get(GasStoveConstant.GAS_STOVE_LEFT_POWER_VALUE));
		setRightPowerValue(data.get(GasStoveConstant.GAS_STOVE_RIGHT_POWER_VALUE));
		setLeftTempValue(data.get(GasStoveConstant.GAS_STOVE_LEFT_TEMP_VALUE));
		 // Sent after every update that completes, with no extras.
		 Intent gasStatus =  new Intent(DeviceConstant.DEVICE_GAS_ONLINE);
		 context.sendBroadcast(gasStatus);
		
	}

	@Override
	public void controlDevice(Context context) {
		super.controlDevice(context);
	}
	
	
	
	class GSInfoReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
	
			if (action.equals(DeviceConstant.DEVICE_GS_INFO)) {
				
				Serializable g_data = intent
						.getSerializableExtra("gasstovedata");
					// The cast checks only that the extra is a HashMap; its key and value types
					// are not checked until updateGSInfo unboxes them.
					@SuppressWarnings("unchecked")
					HashMap<Integer, Integer> data = (HashMap<Integer, Integer>) g_data;
					updateGSInfo(data);
			}			
			
		}
		
	}

	/**
	 * 获取灶位
	 */
	public int getCookingRangeValue() {
		return cookingRange;
	}
	
	/**
	 * 获取左灶档位
	 */
	public int getLeftPowerValue() {
		return leftPowerValue;
	}

	/**
	 * 设置左灶档位
	 */
	public void setLeftPowerValue(int leftPowerValue) {
		this.leftPowerValue = leftPowerValue;
	}
	
	/**
	 * 获取右灶档位
	 */
	public int getRightPowerValue() {
		return rightPowerValue;
	}

	/**
	 * 设置右灶档位
	 */
	public void setRightPowerValue(int rightPowerValue) {
		this.rightPowerValue = rightPowerValue;
	}

	/**
	 * 获取左侧温度
	 */
	public int getLeftTempValue() {
		return leftTempValue;
	}

	/**
	 * 设置左侧温度
	 */
	public void setLeftTempValue(int leftTempValue) {
		this.leftTempValue = leftTempValue;
	}

	/**
	 * 获取右侧温度
	 */
	public int getRightTempValue() {
		return rightTempValue;
	}
	
	/**
	 * 设置右侧温度
	 */
	public void setRightTempValue(int rightTempValue) {
		this.rightTempValue = rightTempValue;
	}

}
