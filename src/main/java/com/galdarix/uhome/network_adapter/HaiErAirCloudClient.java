/*
 * Wraps a set of cloud REST calls (login, registration, verification codes, profile, device
 * binding and listing, feedback, upgrade and location lookup) behind one shared client instance.
 * Each method builds a URL and a parameter or header map and hands them to a fresh HttpConnection,
 * whose asynchronous callback receives the literal string "fail" on transport failure or the JSON
 * response body otherwise. Most handlers treat retCode "00000" as success and turn the response
 * into a code string or an int code for the caller's listener. The static accessToken is filled by
 * loginPost from the response headers, sent as the "accessToken" header by the later calls, and
 * cleared again by logout, so login has to finish before token-bearing calls carry a real value.
 */
package com.galdarix.uhome.network_adapter;

import android.content.Context;
import android.util.Log;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.device.DeviceAccountInfo;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eagerly created singleton; every method's session state lives in static fields, so all callers
 * share one token and one sequence id.
 */
public class HaiErAirCloudClient {
	/**
	 * Session token taken from the login response headers; it stays null until loginPost succeeds
	 * and is set to the empty string by logout.
	 */
	private static String accessToken;	
	/**
	 * Host used for login, logout and profile updates; the remaining user and device calls go to
	 * commonBaseUrl.
	 */
	private static String baseUrl="http://api.example:9080";
	/**
	 * Base for the "/commonapp" endpoints: registration, verification, user info, devices,
	 * locations, upgrades and feedback.
	 */
	private static String commonBaseUrl = "http://api.example:6000/commonapp";
	/**
	 * Public and mutable; sent as the sequenceId query or body field by the device listing,
	 * device-user, unbind and rename calls, so changing it affects all of them.
	 */
	public static String SEQUENCEID = "20140305102633000100";

	
	private static final HaiErAirCloudClient instance = new HaiErAirCloudClient();

    public static HaiErAirCloudClient getInstance() {
        return instance;
    }
    
    /**
     * Private so getInstance's eager instance is the only one.
     */
    private HaiErAirCloudClient() {}


	/**
	 * Posts the credentials and, when retCode is "00000", stores the header token and the body's
	 * userId both in memory and in shared preferences. The listener then gets the server's
	 * retCode, or "fail" on transport failure, or "00001" when the body or headers are not valid
	 * JSON. The accType argument is not read; "0" is sent instead.
	 */
	public void loginPost(final Context context, String userName,String passwd,String accType,
			String loginType,String thirdpartyAppId,String thirdpartyAccessToken ,final HttpConnection.CallbackListener callBack){
		String url = baseUrl + "/security/userlogin";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		// Fixed sequence id for login, distinct from SEQUENCEID.
		paramMap.put("sequenceId", "20140305102633000001");
		paramMap.put("accType", "0");
		paramMap.put("loginId", userName);
		paramMap.put("password", passwd);
		paramMap.put("thirdpartyAppId", thirdpartyAppId);
		paramMap.put("thirdpartyAccessToken", thirdpartyAccessToken);
		paramMap.put("loginType", loginType);
		// Loads the user object before the request because the success path calls setAccessToken
		// and setUserId on it.
		if(null == Constant.userInfo)
		{
			Constant.mUserManager = UserManager.getInstance(context);
			Constant.userInfo = Constant.mUserManager.getUser();
		}
		new HttpConnection().post(url, paramMap, null ,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result ,String headers) {
						LogUtil.E("loginPost", result);
						try {
							// "fail" is the transport-failure marker from HttpConnection and is
							// passed through unchanged.
							if(result.equals("fail")){
								callBack.callBack(result);
							}else{
								JSONObject object = new JSONObject(result);
								JSONObject headersobject = new JSONObject(headers);
								// Only a "00000" retCode stores the session; any other code skips
								// storage but is still reported to the listener below.
								if(object.get("retCode").toString().equals("00000")) {
									// The token comes from the response headers, not the body, and
									// is matched regardless of key case; if no header matches,
									// null is stored.
									accessToken =getIgnoreCase(headersobject, "accessToken");
									Constant.userInfo.setAccessToken(accessToken);
									SharedPreferencesUtil.
										savePreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
												SharedConstant.APP_SP_TOKEN, accessToken);
									// The userId is saved to preferences as well because
									// bindDevice and gainDeviceUser read it back from there rather
									// than from memory.
									Constant.userInfo.setUserId(object.get("userId").toString());	
									SharedPreferencesUtil.
									savePreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
											SharedConstant.APP_SP_CURRENT_USERID, object.get("userId").toString());
									MobEvent.bindUserId(context, object.get("userId").toString());
								}
								// Reached on both the success and the rejection branch, so callers
								// compare the code themselves.
								callBack.callBack(object.get("retCode").toString());						
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
							// "00001" stands for any JSON parse failure, including a missing
							// retCode or userId key.
							callBack.callBack("00001");
						}
						
						
					}
		});
	}

	/**
	 * Registers a mobile account and forwards the raw response or "fail" without parsing it.
	 */
	public void registerPost(Context context,String phoneNumber, String password,
			final HttpConnection.CallbackListener callBack){
		String url = commonBaseUrl + "/users/register";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		Map<String, Object> userBase = new HashMap<String, Object>();
		userBase.put("loginName","");
		userBase.put("email","");
		userBase.put("mobile",phoneNumber);
		userBase.put("accType", "0");
		userBase.put("status", "1");
		
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("userBase", userBase);
		paramMap.put("registeruser", user);
		paramMap.put("password", password);
		
		// The header is sent empty because registration happens before any login.
		Map<String, String> headersMap = new HashMap<String, String>();
		headersMap.put("accessToken", "");
		
		new HttpConnection().post(url, paramMap, headersMap,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result,String headers) {
						callBack.callBack(result);
					}
		});
	}

	/**
	 * Verifies a check code; the code itself is part of the URL path, not the body.
	 */
	public void activePost(Context context,String phoneNumeber, String checkCode, 
		final HttpConnection.CallbackListener callBack){
		String url = commonBaseUrl + "/uvcs/"+checkCode+"/verify";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("loginName", phoneNumeber);
		paramMap.put("validateType", "1");
		paramMap.put("validateScene", "1");
		// The transaction id is read from preferences under APP_SP_CODE_TRANSACTIONID, so it must
		// have been stored there before this call; the raw response is forwarded.
		paramMap.put("transactionId", SharedPreferencesUtil.
				getPreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
						SharedConstant.APP_SP_CODE_TRANSACTIONID));
		paramMap.put("accType", "0");
		new HttpConnection().post(url, paramMap, null,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result,String headers) {
						callBack.callBack(result);
					}
		});
	}
	
	/**
	 * Requests a verification code; the same address is sent as both loginName and sendTo, and the
	 * raw response is forwarded.
	 */
	public void gainVerificationCode(Context context,String sendTo,
			final HttpConnection.CallbackListener callBack){
		String url = commonBaseUrl + "/uvcs";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("loginName", sendTo);
		paramMap.put("validateType", "1");
		paramMap.put("validateScene", "1");
		paramMap.put("sendTo", sendTo);
		paramMap.put("accType","0");
		new HttpConnection().post(url, paramMap, null,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result,String headers) {
						callBack.callBack(result);						
					}
		});
	}
	
	/**
	 * Posts the profile fields nested under "userProfile" and forwards the raw response.
	 */
	public void profileSubmit(Context context,String userId,String name,String address,String phone,
			String headImg, final HttpConnection.CallbackListener callBack){
		// Uses baseUrl, unlike the other user endpoints, which use commonBaseUrl.
		String url = baseUrl + "/users/"+userId+"/profile";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		Map<String, Object> userProfile = new HashMap<String, Object>();
		userProfile.put("name", name);
		userProfile.put("address", address);
		userProfile.put("telephone", phone);
		userProfile.put("headImg", headImg);
		paramMap.put("userProfile", userProfile);
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);
		new HttpConnection().post(url, paramMap, headerMap,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result,String headers) {
						callBack.callBack(result);						
					}
		});
	}
	
	/**
	 * Reports 1 to the listener on transport failure; any other response, whatever its retCode,
	 * clears the stored token and userId and reports 0.
	 */
	public void logout(final Context context,final UserManager.UserStatusInterface back){
		String url = baseUrl + "/security/userlogout";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("sequenceId", "201403051026330000099");
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);	
		new HttpConnection().post(url, paramMap, headerMap,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result,String headers) {
						LogUtil.E("login","exit success!");
						LogUtil.E("login","result:  "+result);
						// Only the "fail" marker keeps the session; an error body still counts as
						// logged out below.
						if(result.equals("fail")){
							back.serviceStatus(1, null);
						}else{
							//清除token
							SharedPreferencesUtil.
							savePreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
									SharedConstant.APP_SP_TOKEN, "");
							//清除上次登录用户userId
							SharedPreferencesUtil.
							savePreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
									SharedConstant.APP_SP_CURRENT_USERID, "");
							// Resetting the in-memory token makes later calls send an empty header
							// instead of the old one.
							accessToken = "";
							back.serviceStatus(0, null);
						}
						
					}
		});
	}
	
	/**
	 * Looks up a user and reports codes as follows: 0 with a map holding "status" on success, 1 on
	 * transport failure, 2 on a non-"00000" retCode, and 3 when the JSON is malformed or lacks
	 * user.userBase.status.
	 */
	public void gainUserInfo(Context context,String LoginNameOrLoginId, final HttpConnection.CallInfobackListener callbackListener){
		// The path segment is the caller's argument as given; accType=0 and idType=0 are fixed.
		String url = commonBaseUrl + "/users/"+LoginNameOrLoginId+"?accType="+
				"0"+"&idType=0";
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);	
		new HttpConnection().get(url, headerMap, new HttpConnection.CallConnectionbackListener() {			
			@Override
			public void callBack(String result, String headers) {
				LogUtil.E("userinfo","get userinfo success!:\n"+result);
				if(result.equals("fail")){
					callbackListener.callBack(1, null);
				}else{
					try {
						JSONObject object = new JSONObject(result);
						if(object.get("retCode").toString().equals("00000")) {
							JSONObject jsonObject = object.getJSONObject("user");
							String status;
							// The separate catch makes a missing nested status report 3 and return
							// early, rather than reaching the outer handler.
							try {
								status = jsonObject.getJSONObject("userBase").getString("status");
							} catch (Exception e) {
								e.printStackTrace();
								callbackListener.callBack(3, null);
								return ;
							}
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("status", status);
							callbackListener.callBack(0, data);
						}else{
							callbackListener.callBack(2, null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callbackListener.callBack(3, null);
					}
				}
			}
		});
	}

	/**
	 * Fetches the user's devices filtered by typeIdentifier and appends the recognised ones to
	 * Constant.userInfo's device list. Codes: 0 with that list, 1 on transport failure, 2 when
	 * nothing is in the list, and 3 on a bad retCode or any missing JSON field.
	 */
	public void gainUserDevices(Context context,String userId,String typeId,
			final HttpConnection.CallListMapInfoBackListener callBack){
		// type, subType and specialCode are sent empty, so only typeIdentifier narrows the query.
		String url = commonBaseUrl + "/users/"+userId+"/devices?type=&subType=&specialCode=&typeIdentifier="+typeId+
				"&sequenceId="+SEQUENCEID;
		LogUtil.D("devices", "url\u6d93\u7334\u7d30"+url);
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);	
		
		// Loaded here as in loginPost because the callback sets flags and adds devices on this
		// object.
		if(null == Constant.userInfo)
		{
			Constant.mUserManager = UserManager.getInstance(context);
			Constant.userInfo = Constant.mUserManager.getUser();
		}
		
		new HttpConnection().get(url, headerMap, new HttpConnection.CallConnectionbackListener() {
			
			@Override
			public void callBack(String result, String headers) {
				LogUtil.D("getUserDevices","\u947e\u5cf0\u5f47\u9422\u3126\u57db\u7481\u60e7\ue62c\u9352\u6944\u3003\u7f01\u64b4\u7049\u6d93\u7334\u7d30"+result);	
				try {
					if(result.equals("fail"))
					{
						callBack.callBack(1, null);
					}else
					{
						JSONObject object = new JSONObject(result);
						if(object.get("retCode").toString().equals("00000")) 
						{
							JSONArray devicesArray = object.getJSONArray("devices");
							// An empty "devices" array goes straight to code 2 without touching
							// the shared list.
							if(devicesArray.length()>=1)
							{
								for (int i = 0; i < devicesArray.length(); i++) 
								{
									// A new map per element, so each device added to the shared
									// list is its own entry.
									HashMap<String, String> deviceInfo = new HashMap<String, String>();
									JSONObject obj = devicesArray.getJSONObject(i);
									// getString and getJSONObject throw on a missing key, so one
									// incomplete device aborts the whole response with code 3,
									// even if earlier devices were already added.
									String mac = obj.getString("mac");
									String name = obj.getString("name");
									JSONObject typeIdObj = obj.getJSONObject("type");
									JSONObject smartLinkObject = obj.getJSONObject("version").getJSONObject("smartlink");
									String typeIdentifier = typeIdObj.getString("typeIdentifier");
									String smartLinkSoftwareVersion = smartLinkObject.getString("smartLinkSoftwareVersion");
									String smartLinkPlatform = smartLinkObject.getString("smartLinkPlatform");
									JSONObject statusObj = obj.getJSONObject("status");
									String status = statusObj.getString("online");
									
									Log.d("kerin", "typeIdentifier:"+typeIdentifier+".isDCAdded:"+Constant.userInfo.getIsDCAdded());
									
									
									// Only these three type IDs are kept, each also setting its
									// own "added" flag; devices of any other type are parsed but
									// dropped.
									if( typeIdentifier.equals(DeviceConstant.DESINFECTION_CABINET_TYPEID)) 
									{
										Constant.userInfo.setIsDCAdded(true);
										deviceInfo.put("mac", mac);
										deviceInfo.put("name", name);
										deviceInfo.put("typeIdentifier", typeIdentifier);
										deviceInfo.put("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
										deviceInfo.put("smartLinkPlatform", smartLinkPlatform);
										deviceInfo.put("online", status);
										Constant.userInfo.addDevice(deviceInfo);
										LogUtil.D("getUserDevices","add dc");
									}
									if( typeIdentifier.equals(DeviceConstant.RANGE_HOOD_TYPEID)) {
										Constant.userInfo.setIsRHAdded(true);
										deviceInfo.put("mac", mac);
										deviceInfo.put("name", name);
										deviceInfo.put("typeIdentifier", typeIdentifier);
										deviceInfo.put("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
										deviceInfo.put("smartLinkPlatform", smartLinkPlatform);
										deviceInfo.put("online", status);
										Constant.userInfo.addDevice(deviceInfo);
										LogUtil.D("getUserDevices","add rh");
									}
									if( typeIdentifier.equals(DeviceConstant.GAS_STOVE_TYPEID)) {
										Constant.userInfo.setIsGasAdded(true);
										deviceInfo.put("mac", mac);
										deviceInfo.put("name", name);
										deviceInfo.put("typeIdentifier", typeIdentifier);
										deviceInfo.put("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
										deviceInfo.put("smartLinkPlatform", smartLinkPlatform);
										deviceInfo.put("online", status);
										Constant.userInfo.addDevice(deviceInfo);
										LogUtil.D("getUserDevices","add gas");
									}
								}
								// The check reads the shared list rather than a count from this
								// response. For example, 3 returned devices where only one is a
								// range hood give 0 with that one map, provided the list was empty
								// beforehand; 3 devices of unrecognised types give 2.
								if(Constant.userInfo.getMyDeviceList().size()<1)
								{
									LogUtil.D("getUserDevices", "enter the callback 2");

									callBack.callBack(2, null);
								}
								else
								{
									LogUtil.D("getUserDevices", "enter the callback 0");

									callBack.callBack(0, Constant.userInfo.getMyDeviceList());
								}
		
								
							}
							else
							{
								// This is the same code 2 as an empty list, so callers cannot tell
								// "no devices" from "none recognised".
								callBack.callBack(2, null);
							}							
						}else
						{
							LogUtil.D("getUserDevices", "enter the callback 3");

							callBack.callBack(3, null);
						}
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
					LogUtil.D("getUserDevices", "enter the callback 3");

					// Parse failures share code 3 with a rejected retCode.
					callBack.callBack(3, null);
				}				
			}
		});
	}


	/**
	 * Lists the other accounts bound to a device as DeviceAccountInfo objects. Codes: 0 with the
	 * list, possibly empty, 1 on transport failure, and 2 on a bad retCode or malformed JSON.
	 */
	public void gainDeviceUser(final Context context,String deviceId,
			final HttpConnection.CallListInfobackListener callbackListener){
		String url = commonBaseUrl + "/devices/"+deviceId+"/users?sequenceId="+SEQUENCEID;
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);			
		new HttpConnection().get(url, headerMap, new HttpConnection.CallConnectionbackListener() {			
			@Override
			public void callBack(String result, String headers) {
				LogUtil.E("deviceusers","get devices success!:"+result);    			
				try {
					
					if(result.equals("fail")){
						callbackListener.callBack(1, null);
						return;
					}
					JSONObject obj = new JSONObject(result);
					if(obj.get("retCode").toString().equals("00000")){
						JSONArray userArray = obj.getJSONArray("users");
					    int userCount = userArray.length();
					    ArrayList<DeviceAccountInfo> accountList = new ArrayList<DeviceAccountInfo>();
					    for (int i = 0; i < userCount; i++) {
					    	JSONObject user = userArray.getJSONObject(i);
						    // org.json's getString returns the text "null" for a JSON null, which
						    // is why the fallback compares against that string.
						    String userName = user.getString("mobile");
						   // Accounts without a mobile number are shown by loginName instead.
						   if(userName.equals("null")){
						   		userName = user.getString("loginName");
						    }
						    String userId = user.getString("id");
						    DeviceAccountInfo account = new DeviceAccountInfo();
						    // The comparison uses the userId saved by loginPost; if none was
						    // saved, no user is filtered out.
						    String currentUserId = SharedPreferencesUtil.
						    		getPreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
						    				SharedConstant.APP_SP_CURRENT_USERID);
						    
						    // the logged-in user is left out of the list
						    if(!userId.equals(currentUserId)){
							    account.setAccountName(userName);
							    account.setAccountUid(userId);
							    accountList.add(account);
						    }
					    }
					    
					    // An empty "users" array still reports success, with an empty list.
					    callbackListener.callBack(0, accountList);
					    
					}else{
						callbackListener.callBack(2, null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unlike gainUserInfo, malformed JSON reports 2 here, not 3.
					callbackListener.callBack(2, null);
				}
				
			}
		});				
		
	}
	
	/**
	 * Asks for the latest app version and, on success, gives 0 with the "version" and "url"
	 * entries; 1 means transport failure and 2 means a bad retCode or malformed JSON.
	 */
	public void gainUpGradInfo(Context context,final HttpConnection.CallInfobackListener callbackListener){
		String url = commonBaseUrl + "/appVersion/"+"APP_ID_PLACEHOLDER"+"/latest";
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);	
		Log.d("version update","url:"+url);	
		new HttpConnection().get(url, headerMap, new HttpConnection.CallConnectionbackListener() {
			
			
			@Override
			public void callBack(String result, String headers) {
				LogUtil.D("upgrad information", "gain successsuccess!:"+result);
				try {
					if(result.equals("fail")){
						callbackListener.callBack(1, null);
					}else{
						JSONObject object = new JSONObject(result);
						if(object.get("retCode").toString().equals("00000")){
							HashMap<String, String> info = new HashMap<String, String>();
							info.put("version", object.getString("version"));
							// The "url" entry is filled from the response's "resId" field.
							info.put("url", object.getString("resId"));
							callbackListener.callBack(0, info);
						} else{
							callbackListener.callBack(2, null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callbackListener.callBack(2, null);
				}
				
			}
		});
	}
	
	
	
	
	/**
	 * Resolves coordinates to city and district names: 0 with a "city"/"district" map, 1 on
	 * transport failure, and 2 otherwise.
	 */
	public void gainLocations(Context context,final HttpConnection.CallInfobackListener callbackListener,final double longitidue,
							  final double latitude){
		// Locale.US keeps the decimal separator as a dot on any device locale, and %f prints six
		// decimals: a longitude of 116.4 becomes long=116.400000.
		String url = String.format(Locale.US, "%s/locations?long=%f&lat=%f&sequenceId=20140501104201000001",commonBaseUrl,
				longitidue,latitude) ;
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);	
		new HttpConnection().get(url, headerMap, new HttpConnection.CallConnectionbackListener() {
			
			
			@Override
			public void callBack(String result, String headers) {
				LogUtil.E("provices gainlocations", "gain successsuccess!:"+result);
				try {
					if(result.equals("fail")){
						callbackListener.callBack(1, null);
					}else{
						JSONObject object = new JSONObject(result);
						// Both location.city.name and location.district.name must be present, or
						// the JSONException path reports 2.
						if(object.get("retCode").toString().equals("00000")){
							JSONObject locationObj = object.getJSONObject("location");
							JSONObject cityObj = locationObj.getJSONObject("city");
							JSONObject districtObj = locationObj.getJSONObject("district");
							String cityString = cityObj.getString("name");
							String disString = districtObj.getString("name");
							HashMap<String, String> info = new HashMap<String, String>();
							info.put("city", cityString);
							info.put("district", disString);
							callbackListener.callBack(0, info);
						} else{
							callbackListener.callBack(2, null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callbackListener.callBack(2, null);
				}
				
			}
		});
	}
	
	
	/**
	 * Binds one device to the logged-in user. It builds a nested device map (attrs, type,
	 * version.smartlink, location) inside a one-element "devices" list, logs an analytics event,
	 * and posts. The listener gets "00000" on success, "fail" on transport failure, and "00001"
	 * for any other retCode or bad JSON.
	 */
	public void bindDevice(Context context, String nickName,String brand,String model,
			final String deviceMacAdress,String typeId,String smartLinkDevfileVersion,
			String smartLinkPlatform,String smartLinkHardwareVersion,String smartLinkSoftwareVersion,
			String eProtocolVer,String cityCode,final HttpConnection.CallbackListener callbackListener
			) {
		// The user id in the path comes from preferences, where loginPost saved it, not from a
		// parameter.
		String url = commonBaseUrl + "/users/"+SharedPreferencesUtil.
				getPreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
						SharedConstant.APP_SP_CURRENT_USERID)
				+ "/devices";
		Map<String, Object> DeviceLocation = new HashMap<String, Object>();
		Map<String, Object> DeviceAttrs =  new HashMap<String, Object>();
		Map<String, Object> SmartLinkVersion =  new HashMap<String, Object>();
		Map<String, Object> DeviceVersion =  new HashMap<String, Object>();
		Map<String, Object> DeviceType =  new HashMap<String, Object>();
		Map<String, Object> bindDevice =  new HashMap<String, Object>();
		List<Object> devices = new ArrayList<Object>();
		Map<String, Object> device = new HashMap<String, Object>();
		device.put("id", deviceMacAdress);
		device.put("mac", deviceMacAdress);
		device.put("name", nickName);	
		DeviceAttrs.put("brand", brand);
		DeviceAttrs.put("model", model);
		DeviceType.put("type", "34");
		DeviceType.put("subType", "subType");
		DeviceType.put("specialCode", "specialCode");
		DeviceType.put("typeIdentifier", typeId);
		// SmartLinkVersion is linked in while still empty; the entries added to it later show up
		// through the same map reference when the body is serialized.
		DeviceVersion.put("smartlink", SmartLinkVersion);
		// record the bind event for analytics
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("mac", deviceMacAdress);
		map_value.put("pf", smartLinkPlatform);
		map_value.put("sv", smartLinkSoftwareVersion);
		map_value.put("hv", smartLinkHardwareVersion);
		map_value.put("ct", "smartlink");
		// The analytics event is sent before the request with rc "0000", so it does not reflect
		// the server's answer.
		map_value.put("rc", "0000");
		map_value.put("tid", typeId);
		MobEvent.onEvent(context, "e_dev_bind", map_value);	
		// These fill the smartlink map already nested under DeviceVersion.
		SmartLinkVersion.put("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
		SmartLinkVersion.put("smartLinkHardwareVersion", smartLinkHardwareVersion);
		SmartLinkVersion.put("smartLinkDevfileVersion", smartLinkDevfileVersion);
		SmartLinkVersion.put("smartLinkPlatform", smartLinkPlatform);
		DeviceVersion.put("eProtocolVer", eProtocolVer);
		DeviceLocation.put("cityCode", cityCode);
		device.put("location", DeviceLocation);
		device.put("version", DeviceVersion);
		device.put("attrs", DeviceAttrs);
		device.put("type", DeviceType);
		devices.add(device);
		bindDevice.put("devices", devices);
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);
		LogUtil.D("kerin add for send bind info", "accessToken present:"+(accessToken != null && accessToken.length() > 0));
		// The body root is {"devices": [device]}, whereas modifyDeviceInfo sends a single "device"
		// object.
		new HttpConnection().post(url, bindDevice, headerMap,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result,String headers) {

						LogUtil.D("sendUserBindDeviceInfo","add device request finish,mac is:"+deviceMacAdress
								+"result is:"+result+".time"+Constant.JUST_SHOW_TIMER);
						// "fail" is passed through, while every server-side rejection collapses to
						// "00001".
						if (result.equals("fail")) {							
							callbackListener.callBack(result);
							LogUtil.D("sendUserBindDeviceInfo","add device request failed");
						} else {
							try {
								JSONObject object = new JSONObject(result);
								if (object.get("retCode").toString().equals(
										"00000")) {
									// 00000代表添加成功
									LogUtil.D("sendUserBindDeviceInfo","add device request finish,result is 00000");
									callbackListener.callBack("00000");
								} else {
									LogUtil.D("sendUserBindDeviceInfo","add device request finish,result is not 00000");
									callbackListener.callBack("00001");
								}
							} catch (JSONException e) {
								LogUtil.D("sendUserBindDeviceInfo","add device request finish,jsonException");
								e.printStackTrace();
								callbackListener.callBack("00001");
							}
						}
					}
				});
	}

	/**
	 * Logs an unbind analytics event, then sends a DELETE. The listener gets "00000", "fail", or
	 * "00001" for a rejected or unparsable response.
	 */
	public void unBindDevice(final Context context,final String userId,final String macAdress,
							 final HttpConnection.CallbackListener callbackListener){
			// record the unbind event for analytics
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("mac", macAdress);
		MobEvent.onEvent(context, "e_dev_unbind", map_value);
			// The same userId appears in the path and in the userIds query, and the mac address is
			// the device path segment.
			String url = commonBaseUrl + "/users/"+userId+"/devices/"+macAdress+
					"?sequenceId="+SEQUENCEID+"&userIds="+userId;
			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("accessToken", accessToken);
			new HttpConnection().delete(url, headerMap, new HttpConnection.CallConnectionbackListener() {

				@Override
				public void callBack(String result, String headers) {
					LogUtil.E("deleteDevice","delete devices callback,result is"+result+";mac is"+macAdress);
					if (result.equals("fail")) 
					{
						callbackListener.callBack(result);
					} 
					else 
					{
						try {
							JSONObject object = new JSONObject(result);
							if (object.get("retCode").toString().equals("00000")) 
							{
								// 00000代表更新成功
								callbackListener.callBack("00000");								
							} 
							else 
							{
								callbackListener.callBack("00001");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callbackListener.callBack("00001");
						}
					}
				}
			});
	}
	
	
	/**
	 * Updates a device's record with a PUT of the same nested structure as bindDevice, but with
	 * coordinates in place of a city code. The listener gets "00000", "fail", or "00001".
	 */
	public void modifyDeviceInfo(Context context, String nickName,String brand,String model,
			String deviceMacAdress,String smartLinkDevfileVersion,
			String smartLinkPlatform,String smartLinkHardwareVersion,String smartLinkSoftwareVersion,
			String eProtocolVer,String latitude,String longitude,final HttpConnection.CallbackListener callBack) {
		String url = commonBaseUrl +"/devices/"+deviceMacAdress;
		Map<String, Object> DeviceLocation = new HashMap<String, Object>();
		Map<String, Object> DeviceAttrs =  new HashMap<String, Object>();
		Map<String, Object> SmartLinkVersion =  new HashMap<String, Object>();
		Map<String, Object> DeviceVersion =  new HashMap<String, Object>();
		Map<String, Object> DeviceType =  new HashMap<String, Object>();
		Map<String, Object> bindDevice =  new HashMap<String, Object>();
		Map<String, Object> device = new HashMap<String, Object>();
		device.put("id", deviceMacAdress);
		device.put("mac", deviceMacAdress);
		device.put("name", nickName);	
		DeviceAttrs.put("brand", brand);
		DeviceAttrs.put("model", model);
		DeviceType.put("type", "34");
		DeviceType.put("subType", "subType");
		DeviceType.put("specialCode", "specialCode");
		// The type identifier is always the range hood constant, whatever device the mac address
		// names.
		DeviceType.put("typeIdentifier", DeviceConstant.RANGE_HOOD_TYPEID);
		DeviceVersion.put("smartlink", SmartLinkVersion);
		SmartLinkVersion.put("smartLinkSoftwareVersion", smartLinkSoftwareVersion);
		SmartLinkVersion.put("smartLinkHardwareVersion", smartLinkHardwareVersion);
		SmartLinkVersion.put("smartLinkDevfileVersion", smartLinkDevfileVersion);
		SmartLinkVersion.put("smartLinkPlatform", smartLinkPlatform);
		DeviceVersion.put("eProtocolVer", eProtocolVer);
		DeviceLocation.put("longitude", longitude);
		DeviceLocation.put("latitude",latitude);
		device.put("location", DeviceLocation);
		device.put("version", DeviceVersion);
		device.put("attrs", DeviceAttrs);
		device.put("type", DeviceType);
		// A single object under "device", not a list.
		bindDevice.put("device", device);
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);
		new HttpConnection().put(url, bindDevice, headerMap,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result,String headers) {
						LogUtil.E("provices information", "gain successsuccess!:"+result);
						// The early return keeps "fail" from reaching the JSON parser.
						if (result.equals("fail")) {							
							callBack.callBack("fail");
							return;
						}						
						try {
							JSONObject object = new JSONObject(result);
							if (object.get("retCode").toString().equals("00000")) {
								callBack.callBack("00000");
							}
							else{
								callBack.callBack("00001");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.callBack("00001");
						}}
		});	
	}
	
	
	/**
	 * Renames a device with a PUT of the new name and SEQUENCEID. The listener gets "00000",
	 * "fail", or "00001" by the same mapping as modifyDeviceInfo.
	 */
	public void renameDevice(Context context,String newName,String userId,String macAdress,
			final HttpConnection.CallbackListener callBack) {
		String url = commonBaseUrl +"/users/"+userId+"/devices/"+macAdress+"/name";
		Map<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("name", newName);
		paraMap.put("sequenceId", SEQUENCEID);
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);
		new HttpConnection().put(url, paraMap, headerMap,
				new HttpConnection.CallConnectionbackListener() {
					@Override
					public void callBack(String result,String headers) {
						LogUtil.E("modifyDeviceName","modify device name callback,result is"+result);
						if (result.equals("fail")) {							
							callBack.callBack("fail");
							return;
						}						
						try {
							JSONObject object = new JSONObject(result);
							if (object.get("retCode").toString().equals("00000")) {
								callBack.callBack("00000");
							}
							else{
								callBack.callBack("00001");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							callBack.callBack("00001");
						}}
		});	
	}
	
	/**
	 * Posts feedback nested under "feedback" and forwards the raw response without checking
	 * retCode.
	 */
	public void commitFeedBack(Context context,String title,String content,String userId,
			final HttpConnection.CallbackListener back){
		String url = commonBaseUrl + "/apps/"+"APP_ID_PLACEHOLDER"+"/feedbacks";
		Map<String, Object> feedback = new HashMap<String, Object>();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("feedback", feedback);
		feedback.put("creator", userId);
		feedback.put("title", title);
		feedback.put("content", content);
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);	
		new HttpConnection().post(url, paramMap, headerMap, new HttpConnection.CallConnectionbackListener() {
			
			@Override
			public void callBack(String result, String headers) {
				LogUtil.E("feedback", "post feedback success!:"+result+"!!headers:"+headers);
				// Both the "fail" marker and server JSON reach the listener unparsed.
				back.callBack(result);
			}
		});
	}
	
	public void queryFeedBackInfo(Context context,String userId,final HttpConnection.CallbackListener back){
		// A single page of up to 1000 entries is requested; anything beyond that is not fetched.
		String url = commonBaseUrl + "/apps/"+"APP_ID_PLACEHOLDER"+"/feedbacks/"+userId+"/info?pageIndex=1&pageSize=1000";
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);	
		new HttpConnection().get(url, headerMap, new HttpConnection.CallConnectionbackListener() {
			
			@Override
			public void callBack(String result, String headers) {
				LogUtil.E("feedback", "gain feedback info success"+result);
				back.callBack(result);
			}
		});
	}
	
	/**
	 * Requests an assignment from a separate service on port 6080, sending SDK, platform and model
	 * details taken from uSDKManager.
	 */
	public void deviceLogin(Context context,String userId,final HttpConnection.CallbackListener back){
		String url = "http://api.example:6080/pms/userag/assign";
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("userId", userId);
		paramMap.put("appId", "APP_ID_PLACEHOLDER");
		paramMap.put("usdkVers", uSDKManager.getSingleInstance().getuSDKVersion());
		paramMap.put("platform",uSDKManager.getSingleInstance().getAndroidVersion());
		paramMap.put("model", uSDKManager.getSingleInstance().getDeviceModel());
		Map<String, String> headerMap = new HashMap<String, String>();
		headerMap.put("accessToken", accessToken);
		new HttpConnection().post(url, paramMap, headerMap, new HttpConnection.CallConnectionbackListener() {
			
			@Override
			public void callBack(String result, String headers) {
				try {
					if(result.equals("fail")){
						back.callBack("fail");
					}else{
						JSONObject object = new JSONObject(result);
						// On success the listener gets the "agAddr" value rather than a status
						// code, so callers tell success from "fail" and "00001" by those two
						// literals.
						if(object.get("retCode").toString().equals("00000")){
							String remoteInfo = object.getString("agAddr");
							Log.e("Malo1", "remoteInfo: "+remoteInfo);
							back.callBack(remoteInfo);
						} else{
							back.callBack("00001");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					back.callBack("00001");
				}				
			}
		});
		
	}



	/**
	 * Returns the value of the first key that equals the given key ignoring case, converted with
	 * toString, or null when no key matches. For example, headers {"AccessToken":"abc"} with key
	 * "accessToken" give "abc".
	 */
	private String getIgnoreCase(JSONObject jobj, String key)  {  
	     Iterator<String> iter = jobj.keys();
	     String key1;
	     try {  	 
	         while(iter.hasNext()){  
	             key1 = iter.next(); 
	             if(key1.equalsIgnoreCase(key)){//不区分大小写
	                 return jobj.get(key1).toString();  
	             }  
	          }
	   	} catch (JSONException e) {
			e.printStackTrace();
		}
	     // Also reached after a JSONException is caught, so callers get null in that case too.
	     return null;
	  }  
}
