/*
 * Sends one control or query command to a paired disinfection cabinet or range hood through the
 * uSDK on a background thread, then reports the outcome. The constructor looks up the device's
 * stored MAC once, from shared preferences, by device type. doInBackground finds the device by
 * that MAC, turns the operation type into a single attribute name/value pair and executes it.
 * onPostExecute then passes the result text to the UsdkOperatorBack callback on the main thread.
 * Callers build a new instance for each command, because an AsyncTask can be executed only once.
 */
package com.galdarix.uhome.usdkadapter;

import android.content.Context;
import android.os.AsyncTask;

import com.galdarix.uhome.devicemanagement.DesinfectionCabinetConstant;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.RangeHoodConstant;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用usdk平台，操作控制设备
 *
 */
public class UsdkDeviceOperator  extends 
AsyncTask<Integer, Integer, String>{
	private Context context;
	private UsdkOperatorBack back;
	private String tag ="usdkDeviceOperator";
	/**
	 * Stays empty unless deviceType matches one of the two cases below. It is read only at
	 * construction, so a MAC saved after that is not seen by this task.
	 */
	private String mac ="";
	private int deviceType;
	private int operateType;
	
	/**
	 * @param context ApplicationContext
	 * @param deviceType  设备类型
	 * @param operateType  操作类型
	 * @param back  结果回调接口
	 */
	public UsdkDeviceOperator(Context context,int deviceType,int operateType,UsdkOperatorBack back){
		this.context = context;
		this.deviceType = deviceType;
		this.operateType = operateType;
		this.back = back;
		
		// Only the cabinet and hood IDs are handled; any other deviceType leaves mac at its
		// initial value, and the later lookup uses that value.
		switch (deviceType) {
		case DesinfectionCabinetConstant.ID://消毒柜
			mac =SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
			break;

		case RangeHoodConstant.ID://油烟机
			mac =SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_RANGE_HOOD_MAC);
			break;
		}

		LogUtil.D(tag, "UsdkDeviceOperator init finish,deviceType is:"+deviceType+";\noperatorType is:"+operateType);
	}
	 
	//执行各个指令的核心就是根据不同的指令，调用设备的attr
	@Override
	protected String doInBackground(Integer... params) {
		String strMsg="";
		LogUtil.D(tag, "run cmd on mac:"+mac);
	 
		// The params passed to execute are ignored; the device is chosen solely by the MAC
		// resolved in the constructor.
		uSDKDevice device = uSDKDeviceManager.getSingleInstance()
				 	.getDeviceByMac(mac);
		
		if(device!=null){
			//组装指令内容
			List<uSDKDeviceAttribute> attrs = new ArrayList<uSDKDeviceAttribute>();
			// Starts with an empty name and value; an operateType that matches no case below is
			// sent with these empty strings unchanged.
			uSDKDeviceAttribute attr = new uSDKDeviceAttribute("", "");

			// Cabinet and hood codes share one switch, and Java requires every case label to be a
			// distinct constant, so the two devices' operation codes cannot overlap.
			switch (operateType) {
			case DesinfectionCabinetConstant.DEVICE_ON://开启开关机
				attr.setAttrname("20B000");
				attr.setAttrvalue("30B001");
				break;

			case DesinfectionCabinetConstant.DEVICE_OFF://关闭开关机
				attr.setAttrname("20B000");
				attr.setAttrvalue("30B000");
				break;

			case 8193://重置指令
				attr.setAttrname("20B001");
				attr.setAttrvalue("30B000");
				break;

			case 8194:
				attr.setAttrname("20B001");
				attr.setAttrvalue("30B000");
				break;
				 
			case DesinfectionCabinetConstant.DEVICE_STOVING://烘干
				attr.setAttrname("20B007");
				attr.setAttrvalue("30B007");
				break;
				
			case DesinfectionCabinetConstant.DEVICE_DESINFECTION://消毒
				attr.setAttrname("20B007");
				attr.setAttrvalue("30B006");
				break;
				
			case 12292://停止
				attr.setAttrname("20B007");
				attr.setAttrvalue("30B000");
				break;

			case RangeHoodConstant.DEVICE_ON://油烟机开
				attr.setAttrname("209001");
				attr.setAttrvalue("309001");
				break;

			case RangeHoodConstant.DEVICE_OFF://油烟机关
				attr.setAttrname("209001");
				attr.setAttrvalue("309000");
				break;
				
			case RangeHoodConstant.RANGE_WIND_SPEED_SOFT://低速风
				attr.setAttrname("209004");
				attr.setAttrvalue("309001");
				break;
				
			case RangeHoodConstant.RANGE_WIND_SPEED_SLOW://中速风
				attr.setAttrname("209004");
				attr.setAttrvalue("309002");
				break;
				
			case RangeHoodConstant.RANGE_WIND_SPEED_FAST://高速风
				attr.setAttrname("209004");
				attr.setAttrvalue("309003");
				break;

			case RangeHoodConstant.RANGE_LIGHT_ON:
				attr.setAttrname("209002");
				attr.setAttrvalue("309001");
				break;

			case RangeHoodConstant.RANGE_LIGHT_OFF:
				attr.setAttrname("209002");
				attr.setAttrvalue("309000");
				break;
				
			case RangeHoodConstant.RANGE_DELAY_ON://延时开
				attr.setAttrname("209003");
				attr.setAttrvalue("309001");
				break;
				
			case RangeHoodConstant.RANGE_DELAY_OFF://延时关
				attr.setAttrname("209003");
				attr.setAttrvalue("309000");
				break;
				
			case DeviceConstant.DEVICE_QUERY_CMD://查询
				attr.setAttrname("2000ZZ");
				attr.setAttrvalue("");
				break;
			}
			
			attrs.add(attr);
			
			// Executes the single-attribute list; the toString text of the returned constant
			// becomes the task result handed to the callback.
			uSDKErrorConst ret = device.execDeviceOperation(attrs, 0, null);
			LogUtil.D(tag, "UsdkDeviceOperator doInBackground finish,the result is:"+ret.toString());
			strMsg = ret.toString();
		} else {		
			// This literal is returned instead of an error constant when the uSDK has no device
			// for this MAC, so the callback must handle it too.
			strMsg = "no device";
			LogUtil.D(tag, "oh shit , we do not get the device!!!!!!!!");
		}
		
		return strMsg;
	}
	 
	@Override
	protected void onPostExecute(String result) {
		LogUtil.D(tag, "UsdkDeviceOperator onPostExecute,the result is:"+result);
		back.deviceOperateBack(result);
	}
}
