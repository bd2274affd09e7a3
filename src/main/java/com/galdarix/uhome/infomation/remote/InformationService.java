/*
 * Wraps each remote request to the HaiErAirCloudClient singleton and turns the server's raw reply
 * into a status code for the caller's callback. Before a request, most methods gather what it
 * needs. The user id comes from the static Constant.userInfo, which is filled lazily, or from the
 * app preferences file. The device MAC comes from the device preferences file, chosen by a type
 * code. Every result arrives asynchronously through a callback, never through a return value. Each
 * method's callback uses its own numbering of status codes.
 */
package com.galdarix.uhome.infomation.remote;

import android.content.Context;
import android.os.Bundle;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.device.DeviceAccountInfo;
import com.galdarix.uhome.network_adapter.HaiErAirCloudClient;
import com.galdarix.uhome.network_adapter.HttpConnection;
import com.galdarix.uhome.network_adapter.json.JSONHandler;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 与远程服务器接口
 * 
 */
public class InformationService {

	/**
	 * 查询我的设备列表
	 * 
	 * @param context
	 */
	public void queryMyDevices(Context context,String applianceType,
			final QueryFeedBackInterFace back) {
		// When the static user is not loaded yet, it is fetched through UserManager and stored
		// back into Constant, so later calls reuse it.
		if(Constant.userInfo==null){
			Constant.mUserManager = UserManager.getInstance(context);
			Constant.userInfo=Constant.mUserManager.getUser();
		}
		// The user's device list is cleared before the request is issued, ahead of any reply.
		Constant.userInfo.clearMyDeviceList();
		String userid = Constant.userInfo.getUserId();
		HaiErAirCloudClient.getInstance().gainUserDevices(context, userid,applianceType,
				new HttpConnection.CallListMapInfoBackListener() {

					@Override
					public void callBack(int state,
							List<HashMap<String, String>> list) {
						// State and list are passed through unchanged; this method adds no status
						// mapping of its own.
						back.serviceStatusAndListMapData(state, list);
					}
				});
	}

	/**
	 * 解绑我的设备
	 * @param context
	 * @param type
	 * @param back
	 */
	public void unbindMyDevices(final Context context, int type, final QueryFeedBackInterFace back) {
		// Unlike queryMyDevices, the user id here is read from the preferences file, not from
		// Constant.userInfo.
		String userId = SharedPreferencesUtil.getPreference(context, SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_CURRENT_USERID);
		String mac = "";
		// Type 0 selects the disinfection-cabinet MAC key and 65536 the range-hood key. Any other
		// type reports status 4 and returns before any request is sent.
		if(type == 0){
			mac = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
		}else if(type == 65536){
			mac = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_RANGE_HOOD_MAC);
		}else{
			back.serviceStatus(4);
			return;
		}
		HaiErAirCloudClient.getInstance().unBindDevice(context, userId, mac, new HttpConnection.CallbackListener() {
			
			@Override
			public void callBack(String resData) {
				// The reply maps as follows: "fail" gives 1, "00001" gives 2, "00000" gives 0, and
				// any other string gives 3.
				if(resData.equals("fail")){
					back.serviceStatus(1);
				}else if(resData.equals("00001")){
					back.serviceStatus(2);
				}else if(resData.equals("00000")){
					back.serviceStatus(0);
				}else{
					back.serviceStatus(3);
				}
			}
		});
	}
	
	public void sendBindDeviceInfo(Context context, Bundle bundle, final QueryFeedBackInterFace back){
		String mac = bundle.getString("com.galdarix.uhome.device.mac");
		String dfVer = bundle.getString("com.galdarix.uhome.device.devfileversion");
		String pt = bundle.getString("com.galdarix.uhome.device.platform");
		String hareVer = bundle.getString("com.galdarix.uhome.device.hardwareversion");
		String softVer = bundle.getString("com.galdarix.uhome.device.softwareversion");
		String eptl = bundle.getString("com.galdarix.uhome.device.eprotocol");
	}

	/**
	 * 获取远程登录的相关信息
	 * 
	 * @param context
	 */
	public void gainRemoteLoginInfo(Context context,
			final QueryFeedBackInterFace back) {
		// This is the same lazy load of the static user as in queryMyDevices.
		if(Constant.userInfo==null){
			Constant.mUserManager = UserManager.getInstance(context);
			Constant.userInfo=Constant.mUserManager.getUser();
		}
		String userId = Constant.userInfo.getUserId();
		HaiErAirCloudClient.getInstance().deviceLogin(context, userId,
				new HttpConnection.CallbackListener() {

					@Override
					public void callBack(String result) {
						LogUtil.D("remote", "result为：" + result);
						// Here "00001" maps to 1 and "fail" to 2, the opposite order from the
						// unbind callbacks; an address without scheme, host and port also gives 1.
						if (result.equals("00001")) {
							back.serviceStatusAndData(1, null);
						} else if (result.equals("fail")) {
							back.serviceStatusAndData(2, null);
						} else if (result.split(":").length < 3) {
							back.serviceStatusAndData(1, null);
						} else {
							// The reply is split on colons, and the second and third parts become
							// address and port. For example, "x:host:80" yields address "host" and
							// port "80". Any parts after the third are ignored.
							String[] data = result.split(":");
							String ip = data[1];
							String port = data[2];
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("address", ip);
							map.put("port", port);
							back.serviceStatusAndData(0, map);
						}
					}
				});
	}


	public void gainUpgradeInfo(Context context,final QueryFeedBackInterFace back) {
		HaiErAirCloudClient.getInstance().gainUpGradInfo(context, new HttpConnection.CallInfobackListener(){
			@Override
			public void callBack(int state, HashMap<String, String> data) {
				// State and map are forwarded unchanged; this request needs no user id or MAC.
				back.serviceStatusAndData(state, data);
			}
		});
	}
	
	/**
	 * 修改设备名称
	 * @param context
	 * @param name
	 * @param type
	 * @param back
	 */
	public void modifyDevName(Context context, String name, int type, final QueryFeedBackInterFace back){
		String userId = SharedPreferencesUtil.getPreference(context, SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_CURRENT_USERID);
		String mac = "";
		
		// This uses the same type rule as unbindMyDevices, including status 4 for an unknown type.
		if(type == 0){
			mac = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
		}else if(type == 65536){
			mac = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_RANGE_HOOD_MAC);
		}else{
			back.serviceStatus(4);
			return;
		}
		
		HaiErAirCloudClient.getInstance().renameDevice(context, name, userId, mac, new HttpConnection.CallbackListener() {
			
			@Override
			public void callBack(String received) {
				// Unlike the unbind mapping, "00001" has no code of its own here. Only "00000"
				// gives 0 and "fail" gives 1, and everything else gives 2.
				if(received.equals("00000")){
					back.serviceStatus(0);
				}else if(received.equals("fail")){
					back.serviceStatus(1);
				}else{
					back.serviceStatus(2);
				}
			}
		});
		
	}
	
	/**
	 * 查询设备的用户
	 * @param context
	 * @param dc_mac
	 * @param back
	 */
	public void queryDeviceUsers(Context context, String dc_mac, final DeviceAccountUsersFeedBackInterface back){
		// The MAC comes from the caller rather than from preferences. The state and account list
		// are forwarded as received.
		HaiErAirCloudClient.getInstance().gainDeviceUser(context, dc_mac, new HttpConnection.CallListInfobackListener() {
			
			@Override
			public void callBack(int state, ArrayList<DeviceAccountInfo> alist) {
				back.serviceStatusAndList(state, alist);
			}
		});
	}
	
	/**
	 * 修改设备城市信息
	 * @param context
	 * @param latitude
	 * @param type
	 * @param longitude
	 * @param back
	 */
	public void modifyDevCity(Context context,double latitude,int type, double longitude, final QueryFeedBackInterFace back){
		// No user id is read or sent for this request; only the MAC, the stored device fields and
		// the coordinates go to the server.
		String mac = "";
		
		if(type == 0){
			mac = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
		}else if(type == 65536){
			mac = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_RANGE_HOOD_MAC);
		}else{
			back.serviceStatus(4);
			return;
		}
		
		// The name and version fields are read from the keys of the type that selected the MAC.
		boolean rh = type == 65536;
		String devName = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, rh ? SharedConstant.DEV_SP_RH_NAME : SharedConstant.DEV_SP_DC_NAME);
		String smartLinkDevfileVersion = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, rh ? SharedConstant.DEV_SP_RH_DEVFILEVERSION : SharedConstant.DEV_SP_DC_DEVFILEVERSION);
		String smartLinkPlatform = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, rh ? SharedConstant.DEV_SP_RH_SMARTLINKPLATFORM : SharedConstant.DEV_SP_DC_SMARTLINKPLATFORM);
		String smartLinkHardwareVersion = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, rh ? SharedConstant.DEV_SP_RH_SMARTLINKHARDWAREVERSION : SharedConstant.DEV_SP_DC_SMARTLINKHARDWAREVERSION);
		String smartLinkSoftwareVersion = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, rh ? SharedConstant.DEV_SP_RH_SMARTLINKSOFTWAREVERSION : SharedConstant.DEV_SP_DC_SMARTLINKSOFTWAREVERSION);
		String eProtocolVer = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, rh ? SharedConstant.DEV_SP_RH_EPROTOCOL : SharedConstant.DEV_SP_DC_EPROTOCOL);

		// Brand and category are fixed strings. The coordinates are sent as text through
		// Double.toString, so 31.5 becomes "31.5".
		HaiErAirCloudClient.getInstance().modifyDeviceInfo(context, devName, "海尔", "海尔智能设备", mac, smartLinkDevfileVersion, smartLinkPlatform, smartLinkHardwareVersion, smartLinkSoftwareVersion, eProtocolVer,
				 Double.toString(latitude), Double.toString(longitude), new HttpConnection.CallbackListener() {
					@Override
					public void callBack(String received) {
						if(received.equals("00000")){
							back.serviceStatus(0);
						}else if(received.equals("fail")){
							back.serviceStatus(1);
						}else{
							back.serviceStatus(2);
						}
					}
				});
	}
	
	/**
	 * 根据经纬度查询城市信息
	 * @param context
	 * @param latitude
	 * @param longitude
	 */
	public void gainCityInfo(final Context context,double latitude,double longitude, final QueryFeedBackInterFace back){
		
		HttpConnection.CallInfobackListener listener = new HttpConnection.CallInfobackListener() {
			@Override
			public void callBack(int state, HashMap<String, String> data) {
				
				// With state 0, a non-empty map holding both "city" and "district" is saved and
				// reports 0. An empty map, or one missing either key, reports 2. State 1 reports
				// 1, and every other state reports 2.
				switch (state) {
				case 0:
					if(data.isEmpty()){
						back.serviceStatus(2);
					}else{
						if(data.get("city")!=null&&data.get("district")!=null){
							// City and district are always stored under the cabinet (DC) keys,
							// whatever device is current.
							SharedPreferencesUtil.savePreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DC_CITY, data.get("city"));
							SharedPreferencesUtil.savePreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DC_DISTRICT, data.get("district"));		
							back.serviceStatus(0);
						} else {
							back.serviceStatus(2);
						}
					}
					break;
				case 1:
					back.serviceStatus(1);
					break;
				case 2:
					back.serviceStatus(2);
					break;
				default:
					back.serviceStatus(2);
					break;
				}
			}
		};
		// Longitude is passed before latitude here, the reverse of this method's parameter order.
		HaiErAirCloudClient.getInstance().gainLocations(context, listener,longitude, latitude);

	}
	
	/**
	 * 删除设备与其他用户的绑定关系
	 * @param context
	 * @param userId
	 * @param back
	 */
	public void unbindDeviceUser(Context context, String userId, final QueryFeedBackInterFace back){
		// The MAC is always the stored disinfection-cabinet one. The caller's userId names the
		// account whose binding is removed, and the reply mapping matches unbindMyDevices.
		String mac = SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
		HaiErAirCloudClient.getInstance().unBindDevice(context, userId, mac, new HttpConnection.CallbackListener() {
			
			@Override
			public void callBack(String resData) {
				if(resData.equals("fail")){
					back.serviceStatus(1);
				}else if(resData.equals("00001")){
					back.serviceStatus(2);
				}else if(resData.equals("00000")){
					back.serviceStatus(0);
				}else{
					back.serviceStatus(3);
				}
			}
		});
		
	}
	
	
	/**
	 * The status strings are "99" when the transport failed and "0" with the list on success. "1"
	 * means a retCode other than "00000" or a parse error.
	 */
	public void queryFeedbackInfos(Context context, final CallFeedbackListener back) {
		String UserId = SharedPreferencesUtil.getPreference(context, SharedConstant.APP_SP_CONFIGATION_FILE_NAME , SharedConstant.APP_SP_CURRENT_USERID);
		HttpConnection.CallbackListener remoteServerCallback = new HttpConnection.CallbackListener(){
			public void callBack(String result) {
				
				if(result.equals("fail")) {
					back.callBack("99", null);
				} else {
					try {
						JSONObject obj = new JSONObject(result);
						if(obj.getString("retCode").equals("00000")) {
							
							List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
							JSONArray feedbacksList = null;
							// When the reply has no "feedbacks" array, the result is success with
							// an empty list rather than an error.
							try {
								feedbacksList = obj.getJSONArray("feedbacks");
							} catch(Exception e) {
								back.callBack("0", list);
								return;
							}
							if(feedbacksList != null && !feedbacksList.equals("null")) {
								
								// The array is parsed again into maps by JSONHandler. Each entry's
								// "replys" list is sorted in place, and then the feedback list
								// itself is sorted.
								ComparatorFeedbacks feedbackComparator = new ComparatorFeedbacks();
								// 从JSON解析
								list = JSONHandler.getList(obj.getJSONArray("feedbacks").toString());
								
								// 排序每条反馈的回复
								ComparatorReplyFeedbacks comparator = new ComparatorReplyFeedbacks();
								for (Map<String, Object> map : list) {
									if(map.get("replys") != null) {
										// The raw cast requires "replys" to be a List. A
										// ClassCastException would reach the outer catch and be
										// reported as "1".
										Collections.sort((List)map.get("replys"), comparator);   
									}
								}
								
								// 排序反馈列表
								Collections.sort(list, feedbackComparator);
							}
							back.callBack("0", list);
						} else {
							back.callBack("1", null);
						}
						
					} catch (Exception e) {
						// Any failure in parsing or sorting reports "1" with a null list.
						e.printStackTrace();
						back.callBack("1", null);
					}
				}
			}
		};
		
		// 向远端服务器查询反馈信息
		HaiErAirCloudClient.getInstance().queryFeedBackInfo(context, UserId, remoteServerCallback);
	}
	
	
	/**
	 * It uses the same codes as queryFeedbackInfos, "99", "0" and "1", but with no data.
	 */
	public void addFeedBack(Context context, String subject, String content, final CallCommitStatusBackListener back) {
		String UserId = SharedPreferencesUtil.getPreference(context, SharedConstant.APP_SP_CONFIGATION_FILE_NAME , SharedConstant.APP_SP_CURRENT_USERID);
		HttpConnection.CallbackListener remoteServerCallback = new HttpConnection.CallbackListener(){
			public void callBack(String data) {
				
				if(data.equals("fail")) {
					back.callBack("99");
				} else {
					try {
						JSONObject obj = new JSONObject(data);
						if(obj.getString("retCode").equals("00000")) {
							back.callBack("0");
						} else {
							back.callBack("1");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						back.callBack("1");
					}
				}
			}
		};
		// 向远端服务器提交反馈
		HaiErAirCloudClient.getInstance().commitFeedBack(context, subject, content, UserId, remoteServerCallback);
	}
	
	
	
	
	/**
	 * This receives the commit status string from addFeedBack.
	 */
	public interface CallCommitStatusBackListener {
		public void callBack(String status);
	}
	
	/**
	 * This receives the status string and, on "0", the sorted feedback maps.
	 */
	public interface CallFeedbackListener {
		public void callBack(String status, List<Map<String, Object>> feedbacks);
	}


}
