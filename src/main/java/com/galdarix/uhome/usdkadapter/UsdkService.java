/*
 * Runs as a started Android service that brings up the uSDK on a background thread and relays
 * appliance events between the SDK and the rest of the app as broadcasts. onStart registers a
 * receiver for two app actions. A configuration request snapshots the range hoods and disinfection
 * cabinets already online and starts smart-config Wi-Fi setup; a remote login request logs one
 * device in with the stored token. The SDK posts list-change and status-change messages to one
 * shared Handler, which either reports newly configured devices or re-subscribes the stored
 * appliances and broadcasts their parsed attribute data. isConfigMode, the two snapshot lists and
 * the two added flags are the state shared by receiver and handler, so a configuration request
 * must come before the list-change message that ends configuration mode.
 */
package com.galdarix.uhome.usdkadapter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galdarix.uhome.devicemanagement.DesinfectionCabinetDataAnalysis;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.RangeHoodDataAnalysis;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceConfigModeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKLogLevelConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKNotificationCenter;
import com.galdarix.uhome.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no bound clients; work starts from onStart and from SDK messages on the handler, and results
 * leave only as broadcasts.
 */
public class UsdkService extends Service {
	
	/**
	 * uSDK
	 */
	private  uSDKManager sdkManager = null;
	
	/**
	 * 重试启动SDK线程
	 */
	private UsdkThread uSDKThread;
	
	/**
	 * 在线已经存在的油烟机设备列表
	 */
	private ArrayList<uSDKDevice> exist_range_hood;
	
	/**
	 * 在线存在的消毒柜设备列表
	 */
	private ArrayList<uSDKDevice> exist_disinfection_cabinet;
	
	/**
	 * 调试TAG
	 */
	private String tag = "UsdkSeviceTag";
	
	/**
	 * SDK启动标志
	 */
	private boolean isStarted;
	
	/**
	 * 启动uSDK的次数
	 */
	private int reStartCount;

	/**
	 * 油烟机添加表示，去除多次发通知
	 */
	private boolean isRangeHoodAdded = false;
	
	/**
	 * 消毒柜设备添加表示，去除多次发通知
	 */
	private boolean isDisinfectionCabinetAdded = false;

	/**
	 * 注册广播接收器
	 */
	private UsdkServiceReceiver receiver;
	/**
	 * 设备配置模式
	 */
	private boolean isConfigMode=false;
	/**
	 * 广播接收器过滤器
	 */
	private IntentFilter filter=new IntentFilter();
	
	/**
	 * Returning null refuses binding, so the service runs only through startService and lives
	 * until stopped, when onDestroy releases the receiver.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		//服务已经启动过，不再重复注册接收器和启动SDK
		if(receiver!=null){
			return;
		}
		
		//注册自定义广播接收器
		receiver= new UsdkServiceReceiver();
		
		//初始化广播过滤器
		filter.addAction("com.centling.haieruhome.healthkitchen.deviceconfig");
		// Only these two actions reach onReceive, which branches on them and does nothing for any
		// other action.
		filter.addAction("com.centling.haieruhome.healthkitchen.deviceremotelogin");
		
		//远程登录会带出用户Token，只收持有本应用签名权限的发送者（即本应用）的广播
		registerReceiver(receiver, filter, DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
		// Reset before the thread starts so the retry loop gets its full allowance; Thread.start
		// makes these writes visible to the new thread.
		reStartCount=0;			//重启SDK次数为0
		isStarted = false;		//SDK启动状态是没有启动的

		// startSDK and its retries run on this separate thread, so onStart returns without waiting
		// for them.
		uSDKThread=new UsdkThread();
		uSDKThread.start();		//启动SDK
	}

	/**
	 * 自定义广播类
	 *
	 */
	private class UsdkServiceReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A receiver registered without a scheduler is called on the main thread, the same
			// thread as the handler, so these branches never run at the same time as handler
			// messages.
			String action=intent.getAction();
			//判断广播事件类型
			if(action.equals("com.centling.haieruhome.healthkitchen.deviceconfig")){
				//发送配置消息前,先保存以前绑定设备状态
				ArrayList<uSDKDevice> existDevice=uSDKDeviceManager.getSingleInstance().getDeviceList();

				//重新扫描在线的消毒柜设备和油烟机设备
				ArrayList<uSDKDevice> range_hood_list=new ArrayList<uSDKDevice>();
				// These lists snapshot the range hoods and cabinets that are online or ready
				// before configuration; handler message 101 treats any matching device missing
				// from them as the newly configured one.
				ArrayList<uSDKDevice> disinfection_cabinet_list=new ArrayList<uSDKDevice>();
				// A null device list leaves both snapshots empty, so every matching device seen
				// later in configuration mode counts as new.
				if(existDevice!=null){
					for(int i=0;i<existDevice.size();i++){
						//判断在线并已经绑定的油烟机设备列表
						if((existDevice.get(i).getStatus().equals(uSDKDeviceStatusConst.STATUS_ONLINE)||
								existDevice.get(i).getStatus().equals(uSDKDeviceStatusConst.STATUS_READY))
								&&existDevice.get(i).getType().equals(uSDKDeviceTypeConst.RANGE_HOOD)){
							uSDKDevice device=existDevice.get(i);
							range_hood_list.add(device);
						}
						if((existDevice.get(i).getStatus().equals(uSDKDeviceStatusConst.STATUS_ONLINE)||
								existDevice.get(i).getStatus().equals(uSDKDeviceStatusConst.STATUS_READY))
								&&existDevice.get(i).getType().equals(uSDKDeviceTypeConst.DISINFECTION_CABINET)){
							uSDKDevice device=existDevice.get(i);
							disinfection_cabinet_list.add(device);
						}
					}
				}
				// The snapshots are replaced on every config broadcast, even when configuration
				// mode is already on and no new setup is started.
				exist_range_hood=range_hood_list;
				exist_disinfection_cabinet=disinfection_cabinet_list;
				//保存原来绑定设备，如果不是配置模式时才设置网络，并且保存状态
				if(!isConfigMode){
					//---------------------------------设置智能配置模式------------------------------
					uSDKDeviceConfigInfo info=new uSDKDeviceConfigInfo();
					// getStringExtra returns null for an absent key, so a missing SSID or password
					// extra is passed on as null.
					info.setApSid(intent.getStringExtra("com.centling.haieruhome.healthkitchen.deviceconfigssid"));
					info.setApPassword(intent.getStringExtra("com.centling.haieruhome.healthkitchen.deviceconfigpwd"));
					uSDKErrorConst result=uSDKDeviceManager.getSingleInstance().setDeviceConfigInfo(uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG,false,info);
					// A rejected setup is reported to range hood and cabinet listeners alike, with
					// two separate failure broadcasts.
					if(result!=uSDKErrorConst.RET_USDK_OK){
						//广播油烟机绑定失败 
						Intent rh_bind_failed = new Intent("com.centling.haieruhome.healthkitchen.rangehoodconfigfailed");
						sendBroadcast(rh_bind_failed);
						//广播消毒柜绑定设备绑定失败 
						Intent dc_bind_failed = new Intent("com.centling.haieruhome.healthkitchen.desinfectionconfigfailed");
						sendBroadcast(dc_bind_failed);
					}
					//配置被拒绝时不进入配置模式，以便再次配置
					isConfigMode=(result==uSDKErrorConst.RET_USDK_OK);
					//每次配置都重新允许通知一次
					isRangeHoodAdded=false;
					isDisinfectionCabinetAdded=false;
				}
			}else if(action.equals("com.centling.haieruhome.healthkitchen.deviceremotelogin")){
				Bundle bundle=intent.getExtras(); 
				String mac=bundle.getString("com.centling.haieruhome.healthkitchen.deviceremoteloginmac");			//获取mac地址
				String typeId=bundle.getString("com.centling.haieruhome.healthkitchen.deviceremotelogintypeid");	//类型ID
				String onlineStatus=bundle.getString("com.centling.haieruhome.healthkitchen.deviceremoteloginonlinestatus");	
				uSDKDeviceStatusConst status;
				
				// The online flag arrives as text; only the exact string "true" maps to online,
				// and any other value maps to offline.
				if(onlineStatus.equals("true")){
					status=uSDKDeviceStatusConst.STATUS_ONLINE;
				}else{
					status=uSDKDeviceStatusConst.STATUS_OFFLINE;
				}
				
				String smartLinkSoftwareVersion=bundle.getString("com.centling.haieruhome.healthkitchen.deviceremoteloginslsv");	//软件版本
				String smartLinkPlatform=bundle.getString("com.centling.haieruhome.healthkitchen.deviceremoteloginslp");			//网络模组平台
				String ip=bundle.getString("com.centling.haieruhome.healthkitchen.deviceremoteloginip");							//远程登录的IP地址
				// Integer.parseInt throws NumberFormatException when the port extra is missing or
				// not a decimal number, which ends onReceive before any login attempt.
				int port=Integer.parseInt(bundle.getString("com.centling.haieruhome.healthkitchen.deviceremoteloginport"));		//远程登录的端口号
				// The token comes from the app preferences file, not from the intent.
				String token = SharedPreferencesUtil.getPreference(UsdkService.this.getApplicationContext(), SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_TOKEN);		//远程登录的Token
				uSDKDevice device=uSDKDevice.newRemoteDeviceInstance(mac, typeId, status, smartLinkSoftwareVersion, smartLinkPlatform);
				LogUtil.D(tag, "远程登录设备信息为：mac为："+mac+";\n "
											+ "typeId为："+typeId+";\n"
													+ " onlinStatus为："+onlineStatus+";\n"
															+ " smartLinkSoftwareVersion为："+smartLinkSoftwareVersion+";\n"
																	+ " smartLinkPlatform为："+smartLinkPlatform+";\n"
																			+ " ip为："+ip+";\n"
																					+ " port为："+port);
				// Only one device is logged in per broadcast; the device list holds just the
				// instance built from the extras.
				List<String> remote_maclist=new ArrayList<String>();
				List<uSDKDevice> remote_devicelist=new ArrayList<uSDKDevice>();
				remote_devicelist.add(device);
				remote_maclist.add(device.getDeviceMac());
				//---------------------------------远程登录---------------------------------------
					for (int i = 0; i < 5; i++) {
						// Up to five calls are made back to back with no pause; for example, if
						// the third call returns OK, the subscription is made and the loop stops
						// after three calls.
						uSDKErrorConst result = uSDKDeviceManager.getSingleInstance().remoteUserLogin(token, ip, port, remote_devicelist);
						if (result.equals(uSDKErrorConst.RET_USDK_OK)) {
							LogUtil.D(tag, "远程登录成功!");
							//订阅设备列表变化通知
							uSDKNotificationCenter.defaultCenter().subscribeDeviceListChanged(handler, uSDKDeviceTypeConst.ALL_TYPE);
							// Subscribing to list changes after a successful login sends later
							// list-change notifications to this handler's 101 branch.
							break;
						}
						// On the fifth failure both the final failure line and the retry line are
						// logged.
						if (i == 4) {
							LogUtil.D(tag, "远程登录多次尝试失败...");
						}
						LogUtil.D(tag, "远程登录失败，正在重试..." + (i + 1));
				}
			}
		}
	}
	
	/**
	 * 返回值操作句柄
	 */
	private Handler handler = new Handler() {  
		// The handler is created while the service is constructed on the main thread, and a
		// no-argument Handler binds to that thread's Looper, so all SDK notifications are handled
		// there.
		@Override
		public void handleMessage(Message msg) {  
			// Only messages 101 and 103 are acted on; any other message is dropped.
			switch (msg.what) {
					//设备列表变化（主动发现设备接口通知）
					case 101:{
						//获取设备列表，并订阅设备
						ArrayList<uSDKDevice> list=uSDKDeviceManager.getSingleInstance().getDeviceList();
						//---------------------------------默认订阅消毒柜和油烟机设备---------------------------------------			
						if(isConfigMode){
							// isConfigMode becomes true only after the config branch has filled
							// both snapshot lists, so both lists are non-null here.
							if(list!=null){
								for(int i=0;i<list.size();i++){
									//订阅消毒柜设备
									if(list.get(i).getType().equals(uSDKDeviceTypeConst.DISINFECTION_CABINET)&&
											(list.get(i).getStatus().equals(uSDKDeviceStatusConst.STATUS_ONLINE)||list.get(i).getStatus().equals((uSDKDeviceStatusConst.STATUS_READY)))){
										// A cabinet counts as newly configured when it is online
										// or ready and missing from the snapshot; the added flag
										// then blocks further reports, so at most one cabinet is
										// reported per configuration even if several appear.
										if(!exist_disinfection_cabinet.contains(list.get(i))){
											if(!isDisinfectionCabinetAdded){
												//只通知一次，同时退出
												uSDKDevice dc_device=list.get(i);
												isDisinfectionCabinetAdded=true;
												//设备信息
												String mac=dc_device.getDeviceMac();
												List<String> dc_list = new ArrayList<String>();
												dc_list.add(mac);
												String smartLinkDevfileVersion=dc_device.getSmartLinkDevfileVersion();	//版本号文件
												String smartLinkPlatform=dc_device.getSmartLinkPlatform();				//网络模组平台
												String smartLinkHardwareVersion=dc_device.getSmartLinkHardwareVersion();	//硬件版本 
												String smartLinkSoftwareVersion=dc_device.getSmartLinkSoftwareVersion();	//软件版本
												String eProtocolVer=dc_device.getEProtocolVer();						//uSDK协议版本
												Bundle bundle=new Bundle();	
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfomac",mac); 
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfosldv", smartLinkDevfileVersion);	
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfoslp",smartLinkPlatform);  
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfoslhv", smartLinkHardwareVersion); 
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfoslsv", smartLinkSoftwareVersion);
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfoeprotocol", eProtocolVer);
												//订阅消毒柜设备
												uSDKErrorConst result=uSDKNotificationCenter.defaultCenter().subscribeDevice(handler, dc_list);
												//广播设备配置成功 
												Intent dc_bind_success = new Intent("com.centling.haieruhome.healthkitchen.desinfectionconfigsuccess");
												// Success is broadcast whatever subscribeDevice
												// returned; that result is only logged.
												dc_bind_success.putExtras(bundle);
												sendBroadcast(dc_bind_success);
												LogUtil.D(tag, "配置状态下消毒柜设备二次订阅结果为："+result);
											}
										}
									}
									//订阅油烟机设备
									if(list.get(i).getType().equals(uSDKDeviceTypeConst.RANGE_HOOD)&&
											(list.get(i).getStatus().equals(uSDKDeviceStatusConst.STATUS_ONLINE)||list.get(i).getStatus().equals((uSDKDeviceStatusConst.STATUS_READY)))){
										// Range hoods follow the same rule with their own flag, so
										// one cabinet and one hood can both be reported from a
										// single list change.
										if(!exist_range_hood.contains(list.get(i))){
											if(!isRangeHoodAdded){
												//只通知一次，同时退出
												uSDKDevice rh_device=list.get(i);
												isRangeHoodAdded=true;
												//设备信息
												String mac=rh_device.getDeviceMac();
												List<String> rh_list = new ArrayList<String>();
												rh_list.add(mac);
												String smartLinkDevfileVersion=rh_device.getSmartLinkDevfileVersion();	//版本号文件
												String smartLinkPlatform=rh_device.getSmartLinkPlatform();				//网络模组平台
												String smartLinkHardwareVersion=rh_device.getSmartLinkHardwareVersion();	//硬件版本 
												String smartLinkSoftwareVersion=rh_device.getSmartLinkSoftwareVersion();	//软件版本
												String eProtocolVer=rh_device.getEProtocolVer();						//uSDK协议版本
												Bundle bundle=new Bundle();	
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfomac",mac); 
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfosldv", smartLinkDevfileVersion);	
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfoslp",smartLinkPlatform);  
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfoslhv", smartLinkHardwareVersion); 
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfoslsv", smartLinkSoftwareVersion);
												bundle.putString("com.centling.haieruhome.healthkitchen.devicebindindfoeprotocol", eProtocolVer);
												//订阅烟机设备
												uSDKErrorConst result=uSDKNotificationCenter.defaultCenter().subscribeDevice(handler, rh_list);
												//广播设备配置成功 
												Intent rh_bind_success = new Intent("com.centling.haieruhome.healthkitchen.rangehoodconfigsuccess");
												rh_bind_success.putExtras(bundle);
												sendBroadcast(rh_bind_success);
												LogUtil.D(tag, "配置状态下油烟机设备二次订阅结果为："+result);
											}
										}
									}
								}
							}
							// Configuration mode ends on the first list-change message even if no
							// new device was found; a device appearing in a later message goes to
							// the non-config branch, and reporting it takes a new config
							// broadcast.
							isConfigMode=false;
						}else{
							//所有已经绑定设备二次订阅
							ArrayList<uSDKDevice> list1=uSDKDeviceManager.getSingleInstance().getDeviceList();
							if(list1!=null){
								for(int j=0;j<list1.size();j++){
									uSDKDevice d=list1.get(j);
									uSDKDeviceStatusConst status=d.getStatus();
									String mac=d.getDeviceMac();
									LogUtil.D(tag, "获取的设备列表及设备状态为："+mac+":"+status.toString());	
									//订阅列表中的在线设备
									if(status.equals(uSDKDeviceStatusConst.STATUS_ONLINE)){
										List<String> deviceList=new ArrayList<String>();
										deviceList.add(mac);
										uSDKNotificationCenter.defaultCenter().subscribeDevice(handler, deviceList);
									}
								}
							}
							//---------------------非配置状态下，保证指定的设备二次订阅。-----------------------
							String dc_mac = SharedPreferencesUtil.getPreference(UsdkService.this.getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);		//取出消毒柜MAC
							String rh_mac = SharedPreferencesUtil.getPreference(UsdkService.this.getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_RANGE_HOOD_MAC);		//取出油烟机MAC
							if(dc_mac!=null&&!dc_mac.equals("")){
								uSDKDevice dc_device=uSDKDeviceManager.getSingleInstance().getDeviceByMac(dc_mac);
								List<String> bind_dc=new ArrayList<String>();
								bind_dc.add(dc_mac);
								// A MAC the SDK does not know, giving null from getDeviceByMac,
								// gets neither a subscription nor an offline broadcast.
								if(dc_device!=null&&dc_device.getStatus()!=null&&!dc_device.getStatus().equals("")){
									//订阅在线的消毒柜设备
									if(dc_device.getStatus().equals(uSDKDeviceStatusConst.STATUS_ONLINE)){
										uSDKErrorConst result=uSDKNotificationCenter.defaultCenter().subscribeDevice(handler, bind_dc);
										LogUtil.D(tag, "非配置状态下,指定消毒柜设备二次订阅结果为："+result);
									}
									//如果在线消毒柜已经退出了登陆状态，则发出通知。
									if(!dc_device.getStatus().equals(uSDKDeviceStatusConst.STATUS_READY)){
										//如果设备未登陆，则发出通知
										Intent intent=new Intent("com.centling.haieruhome.healthkitchen.desinfectioncabinetoffline"); 
										// Any status other than READY, ONLINE included, sends the
										// cabinet offline broadcast.
										sendBroadcast(intent);
									}
								}
							}
							if(rh_mac!=null&&!rh_mac.equals("")){
								uSDKDevice rh_device=uSDKDeviceManager.getSingleInstance().getDeviceByMac(rh_mac);
								List<String> bind_rh=new ArrayList<String>();
								bind_rh.add(rh_mac);
								if(rh_device!=null&&rh_device.getStatus()!=null&&!rh_device.getStatus().equals("")){
									//订阅在线的油烟机设备
									if(rh_device.getStatus().equals(uSDKDeviceStatusConst.STATUS_ONLINE)){
										 uSDKErrorConst result=uSDKNotificationCenter.defaultCenter().subscribeDevice(handler, bind_rh); 
										LogUtil.D(tag, "非配置状态下,指定油烟机设备二次订阅结果为："+result);   
									}
									//如果在线油烟机已经退出了登陆状态，则发出通知。
									if(!rh_device.getStatus().equals(uSDKDeviceStatusConst.STATUS_READY)){
										//如果设备未登陆，则发出通知
										Intent intent=new Intent("com.centling.haieruhome.healthkitchen.rangehoodoffline"); 
										// The range hood offline broadcast is paired with a gas
										// stove offline broadcast, since the stove's data is
										// parsed from this same device in message 103.
										sendBroadcast(intent);
										//如果设备未登陆，则发出通知
										Intent gs_intent=new Intent("com.centling.haieruhome.healthkitchen.gasstoveoffline"); 
											sendBroadcast(gs_intent);										
									}
								}
							}
						}
						
					}
					break;
					//设备状态变化通知，根据得到的参数表进行不同的处理。
					case 103:{
						// This branch ignores the message contents and re-reads both stored
						// appliances on every status change.
						LogUtil.D(tag, "enter the DEVICE_STATUS_CHANGED_NOTIFY");
						String dc_mac = SharedPreferencesUtil.getPreference(UsdkService.this.getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);		//取出消毒柜MAC
						String rh_mac = SharedPreferencesUtil.getPreference(UsdkService.this.getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_RANGE_HOOD_MAC);		//取出油烟机MAC
						if(dc_mac!=null&&!dc_mac.equals("")){
							//获取消毒柜设备属性信息
							uSDKDevice dc_device=uSDKDeviceManager.getSingleInstance().getDeviceByMac(dc_mac);
							if(dc_device!=null&&!dc_device.equals("")){
								// The current attribute map is turned by the analysis into an
								// Integer-to-Integer map, carried as a Serializable extra under
								// desinfectioncabinetdata.
								HashMap<String, uSDKDeviceAttribute> dc_info =  dc_device.getAttributeMap(); //获取实时的属性值
								LogUtil.D(tag, "deviceStatusChangedNotify:dc_device");  
								if(dc_info!=null){
									//取得消毒柜的广播
									Intent intent=new Intent("com.centling.haieruhome.healthkitchen.desinfectioncabinetonline"); 
									HashMap<Integer, Integer> de_analysis = DesinfectionCabinetDataAnalysis.getInstance().analysisData(dc_info);
									LogUtil.D(tag, "deviceStatusChangedNotify:dc_info"+dc_info.toString());   
									Bundle bundle=new Bundle(); 
									bundle.putSerializable("desinfectioncabinetdata", de_analysis);
									intent.putExtras(bundle);
									sendBroadcast(intent);
								}
							}
						}
						if(rh_mac!=null&&!rh_mac.equals("")){
							LogUtil.D(tag, "enter the rh_mac != null && rh_mac.equals()");
							//获取油烟机设备属性信息
							uSDKDevice rh_device=uSDKDeviceManager.getSingleInstance().getDeviceByMac(rh_mac);
							if(rh_device!=null&&!rh_device.equals("")){
								LogUtil.D(tag, "enter the rh_device != null && !rh_device.equals()");
								HashMap<String, uSDKDeviceAttribute> rh_info =  rh_device.getAttributeMap(); //获取实时的属性值
								LogUtil.D(tag, "deviceStatusChangedNotify:"+rh_info);   
								if(rh_info!=null){
									//获取烟机、灶具相关状态信息
									RangeHoodDataAnalysis analysis_rh = RangeHoodDataAnalysis.getInstance();
									// Gas stove values are parsed from the range hood's attribute
									// map; a new GasStoveDataAnalysis is made per message, while
									// the other two analyses come from getInstance.
									GasStoveDataAnalysis analysis_gs = new GasStoveDataAnalysis();
									
									// Both results come from the same rh_info map but go out in
									// separate broadcasts under the rangehooddata and gasstovedata
									// keys.
									HashMap<Integer, Integer> rh_analysis = analysis_rh.analysisData(rh_info);
									HashMap<Integer, Integer> gs_analysis = analysis_gs.analysisData(rh_info);
									
									//取得烟机的广播
									Intent intent=new Intent("com.centling.haieruhome.healthkitchen.rangehoodonline"); 
									Bundle bundle=new Bundle(); 
									bundle.putSerializable("rangehooddata", rh_analysis);
									intent.putExtras(bundle);
									sendBroadcast(intent);
									
									//取得灶具广播
									Intent gs_intent=new Intent("com.centling.haieruhome.healthkitchen.gasstoveonline"); 
									Bundle gs_bundle=new Bundle(); 
									gs_bundle.putSerializable("gasstovedata", gs_analysis);
									gs_intent.putExtras(gs_bundle);
									sendBroadcast(gs_intent);
									
									LogUtil.D(tag, "send RH Broad");
								}
							}
						}
					}
					break;
					default:
					break;
				}  
		}
	};
	
	/**
	 * 线程类
	 *
	 */
	private class UsdkThread extends Thread{
		/**
		 * Makes up to six startSDK calls with no delay between them: reStartCount starts at 0 and
		 * the loop runs while it is at most 5, so failures at counts 0 through 5 end the loop at
		 * 6.
		 */
		@Override
		public void run() {
			super.run();
			sdkManager = uSDKManager.getSingleInstance();	//SDK单例
			while(isStarted == false && reStartCount <= 5) {
				uSDKErrorConst result = sdkManager.startSDK(UsdkService.this.getApplicationContext());      
				LogUtil.D(tag, "SDK启动结果为："+result.toString()); 
				// Only a result whose name matches RET_USDK_OK counts as a successful start.
				if(result.name().equals(uSDKErrorConst.RET_USDK_OK.name())) {
					//订阅消息
					uSDKNotificationCenter.defaultCenter().subscribeDeviceListChanged(handler, uSDKDeviceTypeConst.ALL_TYPE);
					//设置日志级别
					sdkManager.initLog(uSDKLogLevelConst.USDK_LOG_DEBUG,false);
					// Setting isStarted ends the loop, so the list-change subscription and debug
					// log level are set up once; reStartCount keeps the number of earlier
					// failures.
					isStarted = true;
				} else {
					reStartCount++;
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters the receiver that onStart registered.
		super.onDestroy();
		//释放注册的Receiver.
		unregisterReceiver(receiver);
	}
}
