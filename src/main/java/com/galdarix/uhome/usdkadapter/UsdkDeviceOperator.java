package com.galdarix.uhome.usdkadapter;

import android.content.Context;
import android.os.AsyncTask;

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
		
		switch (deviceType) {
		case 0://消毒柜
			mac =SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
			break;

		case 1048576://油烟机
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
	 
		uSDKDevice mDevInfo = uSDKDeviceManager.getSingleInstance()
				 	.getDeviceByMac(mac);
		
		if(mDevInfo!=null){
			//组装指令内容
			List<uSDKDeviceAttribute> attrs = new ArrayList<uSDKDeviceAttribute>();
			uSDKDeviceAttribute attr = new uSDKDeviceAttribute("", "");

			switch (operateType) {
			case 4097://开启开关机
				attr.setAttrname("20B000");
				attr.setAttrvalue("30B001");
				break;

			case 4098://关闭开关机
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
				 
			case 12289://开始，保洁
				attr.setAttrname("20B007");
				attr.setAttrvalue("30B007");
				break;
				
			case 12291://烘干
				attr.setAttrname("20B007");
				attr.setAttrvalue("30B006");
				break;
				
			case 12292://停止
				attr.setAttrname("20B007");
				attr.setAttrvalue("30B000");
				break;

			case 1052673://油烟机开
				attr.setAttrname("209001");
				attr.setAttrvalue("309001");
				break;

			case 1052674://油烟机关
				attr.setAttrname("209001");
				attr.setAttrvalue("309000");
				break;
				
			case 1056770://低速风
				attr.setAttrname("209004");
				attr.setAttrvalue("309001");
				break;
				
			case 1056771://中速风
				attr.setAttrname("209004");
				attr.setAttrvalue("309002");
				break;
				
			case 1056772://高速风
				attr.setAttrname("209004");
				attr.setAttrvalue("309003");
				break;

			case 1060865:
				attr.setAttrname("209002");
				attr.setAttrvalue("309001");
				break;

			case 1060866:
				attr.setAttrname("209002");
				attr.setAttrvalue("309000");
				break;
				
			case 1064961://灯开
				attr.setAttrname("209003");
				attr.setAttrvalue("309001");
				break;
				
			case 1064962://灯关
				attr.setAttrname("209003");
				attr.setAttrvalue("309000");
				break;
				
			case 1118481://查询
				attr.setAttrname("2000ZZ");
				attr.setAttrvalue("");
				break;
			}
			
			attrs.add(attr);
			
			uSDKErrorConst ret = mDevInfo.execDeviceOperation(attrs, 0, null);
			LogUtil.D(tag, "UsdkDeviceOperator doInBackground finish,the result is:"+ret.toString());
			strMsg = ret.toString();
		} else {		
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
