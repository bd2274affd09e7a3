/*
 * Manages smart kitchen devices on the cloud client: it lists, renames, unbinds and adds devices,
 * and reports each result through a ResultHandler. getDeviceList fetches the user's devices, then
 * asks for a login address and broadcasts one remote-login intent per device. addDevice broadcasts
 * the Wi-Fi credentials and registers three receivers, one each for the range hood (RH), gas stove
 * and DC device types. The first receiver to get a result unregisters all three, fills in default
 * bind fields and submits the bind through sendBindDeviceInfo. On success it updates the shared
 * Constant.userInfo.
 */
package com.galdarix.uhome.devicemanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;
import com.galdarix.uhome.network_adapter.HaiErAirCloudClient;
import com.galdarix.uhome.network_adapter.HttpConnection;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class DeviceManager {
	/**
	 * Set only by addDevice and read by the three config receivers; the other public methods use
	 * their own handler parameter, which hides this field inside them.
	 */
	private ResultHandler handler;

	private String deviceManagerBindTag = "config_device";

	/**
	 * 标示各个设备的配置状态
	 */
	private boolean isDCReceived = false, isRHReceived = false, isGasReceived = false;

	/**
	 * 本次添加注册在应用上下文上的三个接收器，结果到达或再次添加时注销
	 */
	private BroadcastReceiver[] configReceivers = new BroadcastReceiver[0];

	/**
	 * Replaced on each addDevice call; unregisterConfigReceivers and sendBindDeviceInfo both go
	 * through it.
	 */
	private Context mContext;

	/**
	 * Created lazily by getInstance; later calls return this instance and ignore the context they
	 * pass.
	 */
	private static DeviceManager deviceManager = null;

	public DeviceManager(Context context) {
		mContext = context;
	}

	public static DeviceManager getInstance(Context context) {
		if (deviceManager == null) {
			deviceManager = new DeviceManager(context);
		}
		return deviceManager;
	}

	/**
	 * 获取设备列表并登陆
	 */
	public void getDeviceList(final Context context,final ResultHandler handler) {
		// Both identifiers are passed empty to gainUserDevices.
		String uName = "";
		String uNo = "";
		/**
		 * 获取设备列表
		 */
		HaiErAirCloudClient.getInstance().gainUserDevices(context, uName, uNo,new HttpConnection.CallListMapInfoBackListener() {

			@Override
			public void callBack(int what, List<HashMap<String, String>> data) {
				// Only what == 0 goes on to the device login; any other code reports false
				// straight away.
				if(what==0){
					// 获取设备登陆的地址和端口
					HaiErAirCloudClient.getInstance().deviceLogin(context, Constant.userInfo.getUserId(),new HttpConnection.CallbackListener() {

						@Override
						public void callBack(String address) {
							// "00001" and "fail" are the two replies treated as failure; every
							// other reply must be a colon-separated address.
							if (address.equals("00001") || address.equals("fail")) {
								handler.getDeviceListResult(false);
							} else {
								String[] addressParts = address.split(":");
								final String remoteIp = addressParts[1];
								final String port = addressParts[2];
								
								// One broadcast goes out per device, and each carries the same ip
								// and port. On this path the handler is only ever called with
								// false; success reaches the UI through these broadcasts.
								for (int i = 0; i < data.size(); i++) {
									Bundle bundle = new Bundle();
									String mac = data.get(i).get("mac");
									String typeId =data.get(i).get("typeIdentifier");
									String remoteStatus = data.get(i).get("online");
									String smartLinkSoftwareVersion =data.get(i).get("smartLinkSoftwareVersion");
									String smartLinkPlatform =data.get(i).get("smartLinkPlatform");
									// 将后台返回的设备状态发送给UI层
									bundle.putString("com.galdarix.uhome.device.mac", mac);
									bundle.putString("com.galdarix.uhome.device.remotetypeid", typeId);
									bundle.putString("com.galdarix.uhome.device.remotestatus", remoteStatus);
									bundle.putString("com.galdarix.uhome.device.softwareversion", smartLinkSoftwareVersion);
									bundle.putString("com.galdarix.uhome.device.platform", smartLinkPlatform);
									
									bundle.putString("com.galdarix.uhome.device.remoteip", remoteIp);
									bundle.putString("com.galdarix.uhome.device.remoteport", port);
									Intent intent = new Intent(DeviceConstant.DEVICE_REMOTE_LOGIN);
									// Limiting the intent to this app's package keeps the device
									// data inside the app.
									intent.setPackage(context.getPackageName());
									intent.putExtras(bundle);
									context.sendBroadcast(intent);
								}	
							}
						}
					});
				}else{
					handler.getDeviceListResult(false);
				}
			}
		});
	}

	/**
	 * 修改设备昵称
	 */
	public void modifyDeviceName(final Context context, String name,String mac, final ResultHandler handler) {
		// Loads the current user into the shared Constant fields if no one has set them yet, so
		// getUserId below has a user to read.
		if (Constant.userInfo == null) {
			Constant.mUserManager = UserManager.getInstance(context);
			Constant.userInfo = Constant.mUserManager.getUser();
		}
		String userId = Constant.userInfo.getUserId();
		HaiErAirCloudClient.getInstance().renameDevice(context, name,userId, mac, new HttpConnection.CallbackListener() {

			@Override
			public void callBack(String result) {
				// Only "00000" counts as a successful rename; every other reply reports false.
				if (result.equals("00000")) {
					handler.renameDeviceResult(true);
				} else {
					handler.renameDeviceResult(false);
				}
			}

		});

	}
	
	/**
	 * 添加设备
	 */
	 public void addDevice(Context context, String ssid, String password,ResultHandler handler) {
		 LogUtil.D(deviceManagerBindTag, "enter addDevice ssid is:"+ssid);
		 this.handler = handler;
		 mContext = context;
		 // Removes the receivers left over from an earlier addDevice call before new ones are
		 // registered, so a repeated add does not leave several sets listening.
		 unregisterConfigReceivers();
		 /**
		  * 发送配置广播，携带无线网络的ssid和密码
		  */
		 Intent intent = new Intent(DeviceConstant.DEVICE_CONFIG);
		 // The credentials go out as a package-limited broadcast; results come back as separate
		 // broadcasts that the receivers below catch.
		 intent.setPackage(context.getPackageName());
		 intent.putExtra(DeviceConstant.DEVICE_CONFIG_SSID, ssid);
		 intent.putExtra(DeviceConstant.DEVICE_CONFIG_PWD, password);
		 context.sendBroadcast(intent);
		 
		 IntentFilter filter_rh = new IntentFilter();
		 RHConfigReceiver rh_receiver = new RHConfigReceiver();
		 filter_rh.addAction(DeviceConstant.DEVICE_CONFIG_RH_SUCCESS);
		 filter_rh.addAction(DeviceConstant.DEVICE_CONFIG_FAILED);
		 // Registered on the application context with a required permission, so only senders
		 // holding DEVICE_BROADCAST_PERMISSION can deliver results. Unregistering must use the
		 // application context too.
		 context.getApplicationContext().registerReceiver(rh_receiver, filter_rh,
				 DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
		 // Clears the one-shot flag so this new receiver handles its first result.
		 isRHReceived = false;
		 
		 IntentFilter filter_gas = new IntentFilter();
		 GasConfigReceiver gas_receiver = new GasConfigReceiver();
		 filter_gas.addAction(DeviceConstant.DEVICE_CONFIG_FAILED);
		 filter_gas.addAction(DeviceConstant.DEVICE_CONFIG_GAS_SUCCESS);
		 context.getApplicationContext().registerReceiver(gas_receiver, filter_gas,
				 DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
		 isGasReceived = false;
		 
		 IntentFilter filter_dc = new IntentFilter();
		 DCConfigReceiver dc_receiver = new DCConfigReceiver();
		 filter_dc.addAction(DeviceConstant.DEVICE_CONFIG_DC_SUCCESS);
		 filter_dc.addAction(DeviceConstant.DEVICE_CONFIG_FAILED);
		 context.getApplicationContext().registerReceiver(dc_receiver, filter_dc,
				 DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
		 isDCReceived = false;
		 // Kept so that unregisterConfigReceivers can find and remove this exact set.
		 configReceivers = new BroadcastReceiver[] { rh_receiver, gas_receiver, dc_receiver };
	 }

	 /**
	  * Each receiver calls this on its first result, so whichever device type answers first tears
	  * down all three receivers. Resetting to an empty array makes a second call do nothing, so no
	  * receiver is unregistered twice.
	  */
	 private void unregisterConfigReceivers() {
		 for (BroadcastReceiver receiver : configReceivers) {
			 mContext.getApplicationContext().unregisterReceiver(receiver);
		 }
		 configReceivers = new BroadcastReceiver[0];
	 }
	 /**
	  * Handles the range-hood result: it binds on RH success and reports a start-config error on
	  * DEVICE_CONFIG_FAILED.
	  */
	 private class RHConfigReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.D(deviceManagerBindTag, "enter the RHConfigReceiver is isRHReceived is"+isRHReceived);
			 // The flag makes this receiver act once per addDevice call, even if more broadcasts
			 // arrive before it is unregistered.
			 if (isRHReceived == false) {
				 isRHReceived = true;
				 unregisterConfigReceivers();
				 String action = intent.getAction();
				 if (action.equals(DeviceConstant.DEVICE_CONFIG_RH_SUCCESS)) {
					 LogUtil.D(deviceManagerBindTag,"enter the DEVICE_CONFIG_RH_SUCCESS receiver");
					 // The result extras are reused as the bind request. The type id and version
					 // fields that sendBindDeviceInfo reads must therefore come in this broadcast,
					 // while nickname, brand, model and city code are filled in here.
					 Bundle bundles = intent.getExtras();
					 final String mac = bundles.getString(DeviceConstant.DEVICE_CONFIG_MAC);
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_NICKNAME,
							 "智能油烟机");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_BRAND, "海尔");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_MODEL, "智能");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_CITYCODE,
							 "101120201");
					 // Same lazy user load as modifyDeviceName; the success callback below writes
					 // to Constant.userInfo.
					 if (Constant.userInfo == null) {
						 Constant.mUserManager = UserManager.getInstance(context);
						 Constant.userInfo = Constant.mUserManager.getUser();
					 }
					 sendBindDeviceInfo(bundles,new QueryFeedBackInterFace() {
						@Override
						public void serviceStatusAndData(int status,HashMap<String, String> data) {
						}
						@Override
						public void serviceStatus(int status) {
							// Only status 0 counts as success. Statuses 1 to 3 all become
							// DEVICE_CONFIG_SENDBINDINFO_ERR, so the handler cannot tell them
							// apart.
							if (status == 0) { 
								LogUtil.D(deviceManagerBindTag, "绑定油烟机信息提交成功,mac is:"+mac);
								handler.deviceconfigSuccess(DeviceConstant.RH_TYPE);
								/** 更新用户信息的设置状态**/
								 Constant.userInfo.setRHMacString(mac);
								 // The user's MAC and added flag change only after the server
								 // accepts the bind.
								 Constant.userInfo.setIsRHAdded(true);
							}else{
								LogUtil.D(deviceManagerBindTag, "设备绑定信息提交失败");
								handler.deviceconfigFailed(DeviceConstant.RH_TYPE, DeviceConstant.DEVICE_CONFIG_SENDBINDINFO_ERR);
							}
							
						}

						@Override
						public void serviceStatusAndListMapData(int status,
								List<HashMap<String, String>> data) {
							
						}
					 });
				 } else if (action.equals(DeviceConstant.DEVICE_CONFIG_FAILED)) {
					 LogUtil.D(deviceManagerBindTag, "设备绑定信息命令执行失败");
					 // DEVICE_CONFIG_FAILED means configuration never finished, so no bind request
					 // is sent.
					 handler.deviceconfigFailed(DeviceConstant.RH_TYPE, DeviceConstant.DEVICE_CONFIG_STARTCONFIG_ERR);
				 }
			 }
		 }
	 }
	 
	 /**
	  * Same one-shot flow as RHConfigReceiver, but it uses the gas flag, the gas success action
	  * and GAS_TYPE, and stores the MAC through the gas setters.
	  */
	 private class GasConfigReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.D(deviceManagerBindTag, "enter the GasConfigReceiver isGasReceived is"+isGasReceived+".time:"+Constant.JUST_SHOW_TIMER);
			 if (isGasReceived == false) {
				 isGasReceived = true;
				 unregisterConfigReceivers();
				 String action = intent.getAction();
				 // 燃气灶添加成功，通知UI端，并上报服务器
				 if (action.equals(DeviceConstant.DEVICE_CONFIG_GAS_SUCCESS)) {
					 LogUtil.D(deviceManagerBindTag,
							 "enter the DEVICE_CONFIG_GAS_SUCCESS receiver time:"+Constant.JUST_SHOW_TIMER);
					 Bundle bundles = intent.getExtras();
					 final String mac = bundles.getString(DeviceConstant.DEVICE_CONFIG_MAC);
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_NICKNAME,
							 "智能燃气灶");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_BRAND, "海尔");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_MODEL, "智能");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_CITYCODE,
							 "101120201");
					 if (Constant.userInfo == null) {
						 Constant.mUserManager = UserManager.getInstance(context);
						 Constant.userInfo = Constant.mUserManager.getUser();
					 }
					 // The result is reported as GAS_TYPE in both the success and failure
					 // branches.
					 sendBindDeviceInfo(bundles, new QueryFeedBackInterFace() {
						 
						@Override
						public void serviceStatusAndListMapData(int status,
								List<HashMap<String, String>> data) {
						}
						
						@Override
						public void serviceStatusAndData(int status,HashMap<String, String> data) {
						}
						
						@Override
						public void serviceStatus(int status) {
							if (status == 0) { 
								LogUtil.D(deviceManagerBindTag, "绑定消毒柜信息提交成功,mac is:"+mac);
								handler.deviceconfigSuccess(DeviceConstant.GAS_TYPE);
								/**更新用户信息的设置状态**/
								 Constant.userInfo.setGasMacString(mac);
								 // Marks the gas device as added on the shared user object.
								 Constant.userInfo.setIsGasAdded(true);
							}else{
								handler.deviceconfigFailed(DeviceConstant.GAS_TYPE, DeviceConstant.DEVICE_CONFIG_SENDBINDINFO_ERR);
							}
							
						}
					 });
				 } else if (action.equals(DeviceConstant.DEVICE_CONFIG_FAILED)) {
					 // A config failure here is reported as a start-config error of GAS_TYPE.
					 handler.deviceconfigFailed(DeviceConstant.GAS_TYPE, DeviceConstant.DEVICE_CONFIG_STARTCONFIG_ERR);
				 }
			 }
		 }
	 }
	 
	 /**
	  * Same one-shot flow again, for the DC device type with its own flag and setters.
	  */
	 private class DCConfigReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.D(deviceManagerBindTag, "enter the DCConfigReceiver isDCReceived is"+isDCReceived+".time:"+Constant.JUST_SHOW_TIMER);
			 if (isDCReceived == false) {
				 isDCReceived = true;
				 unregisterConfigReceivers();
				 String action = intent.getAction();
				 // 消毒柜添加成功，通知UI端，并上报服务器
				 if (action.equals(DeviceConstant.DEVICE_CONFIG_DC_SUCCESS)) {
					 LogUtil.D(deviceManagerBindTag, "enter the DEVICE_CONFIG_DC_SUCCESS receiver time:"+Constant.JUST_SHOW_TIMER);
					 Bundle bundles = intent.getExtras();
					 final String mac = bundles.getString(DeviceConstant.DEVICE_CONFIG_MAC);
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_NICKNAME,
							 "智能消毒柜");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_BRAND, "海尔");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_MODEL, "智能");
					 bundles.putString(DeviceConstant.DEVICE_CONFIG_CITYCODE,
							 "101120201");
					 if (Constant.userInfo == null) {
						 Constant.mUserManager = UserManager.getInstance(context);
						 Constant.userInfo = Constant.mUserManager.getUser();
					 }
					 // The bind runs asynchronously; the handler hears of this attempt only from
					 // the callback.
					 sendBindDeviceInfo(bundles,new QueryFeedBackInterFace() {
						@Override
						public void serviceStatusAndData(int status,HashMap<String, String> data) {
						}
						@Override
						public void serviceStatus(int status) {
							// Status 0 reports DC_TYPE success and records the MAC; any other
							// status reports a send-bind-info error.
							if (status == 0) { 
								LogUtil.D(deviceManagerBindTag, "绑定消毒柜信息提交成功,mac is:"+mac);
								handler.deviceconfigSuccess(DeviceConstant.DC_TYPE);
								/** 更新用户信息的设置状态**/
								Constant.userInfo.setDCMacString(mac);
								Constant.userInfo.setIsDCAdded(true);
							}else{
								handler.deviceconfigFailed(DeviceConstant.DC_TYPE, DeviceConstant.DEVICE_CONFIG_SENDBINDINFO_ERR);
							}
						}

						@Override
						public void serviceStatusAndListMapData(int status,
								List<HashMap<String, String>> data) {
						}
					 });

				 } else if (action.equals(DeviceConstant.DEVICE_CONFIG_FAILED)) {
					 // No bind is attempted when configuration itself failed.
					 handler.deviceconfigFailed(DeviceConstant.DC_TYPE, DeviceConstant.DEVICE_CONFIG_STARTCONFIG_ERR);
				 }
			 }
		 }
	 }
	 /**
	  * Reads the bind fields from the bundle, sends them with bindDevice, and turns the text reply
	  * into a status code: 0 for "00000", 1 for "fail", 2 for "00001" and 3 for anything else. It
	  * runs on mContext, so it relies on addDevice having set that context.
	  */
	 private void sendBindDeviceInfo(Bundle bundle,final QueryFeedBackInterFace infoFeedBack) {
			final String nickName = bundle.getString(DeviceConstant.DEVICE_CONFIG_NICKNAME);
			final String brand = bundle.getString(DeviceConstant.DEVICE_CONFIG_BRAND);
			final String model = bundle.getString(DeviceConstant.DEVICE_CONFIG_MODEL);
			final String deviceMacAddress = bundle.getString(DeviceConstant.DEVICE_CONFIG_MAC);
			final String typeId = bundle.getString(DeviceConstant.DEVICE_CONFIG_TYPEID);
			final String smartLinkDevfileVersion = bundle.getString(DeviceConstant.DEVICE_CONFIG_SLDV);
			final String smartLinkPlatform = bundle.getString(DeviceConstant.DEVICE_CONFIG_SLP);
			final String smartLinkHardwareVersion = bundle.getString(DeviceConstant.DEVICE_CONFIG_SLHV);
			final String smartLinkSoftwareVersion = bundle.getString(DeviceConstant.DEVICE_CONFIG_SLSV);
			final String eProtocolVer = bundle.getString(DeviceConstant.DEVICE_CONFIG_EPROTOCOL);
			
			final String cityCode = bundle.getString(DeviceConstant.DEVICE_CONFIG_CITYCODE);
			LogUtil.D(deviceManagerBindTag, "sendBindInfo mac is:"+deviceMacAddress+".time"+Constant.JUST_SHOW_TIMER);
			// Any field missing from the bundle is passed on as null; this method does not check
			// them.
			HaiErAirCloudClient.getInstance().bindDevice(mContext, nickName, brand, model,deviceMacAddress, typeId, smartLinkDevfileVersion, smartLinkPlatform, smartLinkHardwareVersion, smartLinkSoftwareVersion, eProtocolVer, cityCode,new HttpConnection.CallbackListener() {

				@Override
				public void callBack(String result) {
					// 0: 成功, 1: 请求失败, 2: 返回00001, 3: 其他结果
					if (result.equals("fail")) {
						// "fail" is tested first, so it gives status 1 without any check on the
						// other codes.
						infoFeedBack.serviceStatus(1);
					} else {
						// For example, a reply of "00001" gives status 2 and a reply of "00000"
						// gives status 0.
						if(result.equals("00001")){
							infoFeedBack.serviceStatus(2);
						}else if(result.equals("00000")){
							infoFeedBack.serviceStatus(0);
						}else{
							infoFeedBack.serviceStatus(3);
						}
					}

				}
			});
		}
	 
	/**
	 * 删除设备
	 */
	public void deleteDevice(Context context, String mac,final ResultHandler handler) {
		// The user id here comes from shared preferences rather than Constant.userInfo, so
		// unbinding works even if the in-memory user has not been loaded.
		String userId = SharedPreferencesUtil.getPreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME,SharedConstant.APP_SP_CURRENT_USERID);
		HaiErAirCloudClient.getInstance().unBindDevice(context, userId, mac, new HttpConnection.CallbackListener(){

			@Override
			public void callBack(String resp) {
				Log.d("delDevice", "result" + resp);
				// Only "00000" counts as a successful unbind; any other reply reports false.
				if (resp.equals("00000")) {
					handler.deviceDelResult(true);
				} else {
					handler.deviceDelResult(false);
				}
			}
			
		});

	}
}
