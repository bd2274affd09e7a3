/*
 * Keeps the last known range-hood state in memory and relays it through broadcasts. The
 * constructor registers an inner receiver for DEVICE_RH_INFO. Each matching broadcast carries a
 * HashMap under the extra "rangehooddata": onReceive passes it to updateRHInfo, which copies the
 * values into fields and then broadcasts DEVICE_RH_ONLINE so receivers can re-read them through
 * the getters. Commands go the other way through changeRHmode. getInstance hands out one shared
 * object, so its fields are the state every caller sees.
 */
package com.galdarix.uhome.devicemanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdarix.uhome.usdkadapter.UsdkDeviceOperator;
import com.galdarix.uhome.usdkadapter.UsdkOperatorBack;
import com.galdarix.uhome.utils.LogUtil;

import java.util.HashMap;

public class RHManager extends Device {
	private final static String TAG = "RHManager";

    /**
     * Created on the first getInstance call. releaseInstance clears it, so the next call builds a
     * new object, whose constructor registers another receiver.
     */
    private static RHManager instance = null;

	private int powerStatus = 0;
	private int windStatus = 0;
	private int lightStatus = 0;
	private int delayStatus = 0;
	private int connectionStatus = 0;
	
	private int airScore = 0;
	
	private IntentFilter filter = new IntentFilter();
	private RHInfoReceiver receiver = new RHInfoReceiver();
	private Context context;
	public RHManager(Context newcontext) {
		super(newcontext);
		context = newcontext;
		
		this.filter.addAction(DeviceConstant.DEVICE_RH_INFO);
		LogUtil.D(TAG, "register");
		// Because DEVICE_BROADCAST_PERMISSION is passed here, Android only delivers DEVICE_RH_INFO
		// from senders that hold that permission.
		context.registerReceiver(receiver, filter, DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
	}
	
	/**
	 * The context from the first call is the one kept; contexts passed later are ignored while the
	 * instance exists.
	 */
	public static RHManager getInstance (Context newcontext) {
        if (instance == null) {
        	instance = new RHManager(newcontext);
        	LogUtil.D(TAG, "create");
        }
        LogUtil.D(TAG, "return");
        return instance;
	}
	
	/**
	 * The receiver was registered on the constructor's context. Android throws
	 * IllegalArgumentException when asked to unregister a receiver that the given context does not
	 * hold.
	 */
	public void unRegisterReceiver(Context managerContext) {
		LogUtil.D(TAG, "unregister");
		managerContext.unregisterReceiver(receiver);
	}
	
	public void releaseInstance () {
		instance = null;
	}
	 protected void updateRHInfo(HashMap<Integer, Integer> data){
		 super.updateRHInfo(data);
		 LogUtil.D("RHManager update data:", data.toString());
		 // Each get result is unboxed into an int, so the map must contain every key read here.
		 this.powerStatus = data.get(RangeHoodConstant.DEVICE_ON_OFF_VALUE);
		 this.windStatus = data.get(RangeHoodConstant.RANGE_WIND_SPEED);
		 this.lightStatus = data.get(RangeHoodConstant.RANGE_LIGHT_STATUS);
		 this.delayStatus = data.get(RangeHoodConstant.RANGE_DELAY_STATUS);
		 setAirScore(data.get(RangeHoodConstant.RANGE_AIR_SCORE));
		 // The broadcast carries no payload; listeners read the new values through the getters.
		 Intent rhStatus = new Intent(DeviceConstant.DEVICE_RH_ONLINE);
         context.sendBroadcast(rhStatus);
	 };
	 
	 public void controlDevice(Context context){
		 super.controlDevice(context);
		 
	 };
	 
	 /**
	  * Builds a one-off operator for the device identified by RangeHoodConstant.ID with the
	  * requested function type; results come back through listener.
	  */
	 public void changeRHmode(Context context, int func_type, UsdkOperatorBack listener){
		 UsdkDeviceOperator operator = new UsdkDeviceOperator(context, RangeHoodConstant.ID, func_type, listener);
		 operator.execute(0);
	
	 };

	public int getPowerStatus() {
		return powerStatus;
	}
	
	public int getWindStatus(){
		return windStatus;
	}
	
	public int getLightStatus() {
		return lightStatus;
	}

	public int getDelayStatus() {
		return delayStatus;
	}
	
	public int getConnectionStatus() {
		return connectionStatus;
	}

	public int getAirScore() {
		return airScore;
	}

	public void setAirScore(int airScore) {
		this.airScore = airScore;
	}

	public class RHInfoReceiver extends BroadcastReceiver {
		 @Override
		public void onReceive(Context context, Intent intent) {	
			String action = intent.getAction();
			
			if(action.equals(DeviceConstant.DEVICE_RH_INFO)){
				HashMap<Integer, Integer> data = (HashMap<Integer, Integer>) intent.getSerializableExtra("rangehooddata");
				updateRHInfo(data);
			}
		}
	 }
}
