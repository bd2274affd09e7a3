/*
 * Holds the signed-in user's credentials, session token and paired-device state in one lazily
 * created shared instance backed by SharedPreferences. The Context constructor restores the token
 * and marks each appliance as added when its stored MAC is non-empty. initUserInfo reloads the
 * credentials and resets session and device data, while saveInfo, userLogout and cancelAuto write
 * the credentials back. The user id and MAC accessors read storage on every call, and the token is
 * cached in a field that is written through on each set. The added, inactive and configuring flags
 * and both device lists live only in memory.
 */
package com.galdarix.uhome.usermanagement;

import android.content.Context;

import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * POJO
 * 代表用户信息
 *
 */
public class User{
	private static final String TAG = "User";
	/**
	 * The shared instance built by getInstance; null until the first call.
	 */
	private static User user = null;
	/**
	 * Null when the object is built with the no-argument constructor; saveInfo then returns false.
	 */
	private Context context = null;
	public String userName;
	public String passWord;
	public String isAuto;
	private String accessToken;
	private Boolean isUnActive = false;
	private Boolean isDCAdded = false;
	private Boolean isRHAdded = false;
	private Boolean isGasAdded = false;
	List<uSDKDevice> remote_devicelist = new ArrayList<uSDKDevice>();
	private ArrayList<HashMap<String, String>> myDeviceList 
		= new ArrayList<HashMap<String, String>>();
	private Boolean isConfiging = false;
	
	public User(){
		userName = "";
		passWord = "";
		isAuto = "";
	}

	/**
	 * Reads the stored token and writes it straight back through setAccessToken, then rewrites
	 * each non-empty stored MAC and sets its added flag; an empty or null MAC leaves the flag
	 * false.
	 */
	public User(Context context){
		this.context = context;
		String  accessToken =SharedPreferencesUtil.getPreference(context,
				SharedConstant.APP_SP_CONFIGATION_FILE_NAME,SharedConstant.APP_SP_TOKEN);
		//初始化accessToken
		this.setAccessToken(accessToken);
		
		//初始化设备mac信息
		String rh_mac = SharedPreferencesUtil.getPreference(context,
				SharedConstant.DEV_SP_FILE_NAME,SharedConstant.DEV_SP_RANGE_HOOD_MAC);
		if (rh_mac != null && !rh_mac.equals("")) {
			this.setRHMacString(rh_mac);
			this.setIsRHAdded(true);
		}
		
		String dc_mac = SharedPreferencesUtil.getPreference(context,
				SharedConstant.DEV_SP_FILE_NAME,SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
		if (dc_mac != null && !dc_mac.equals("")) {
			this.setDCMacString(dc_mac);
			this.setIsDCAdded(true);
		}

		String gas_mac = SharedPreferencesUtil.getPreference(context,
				SharedConstant.DEV_SP_FILE_NAME,SharedConstant.DEV_SP_GAS_STOVE_MAC);
		if (gas_mac != null && !gas_mac.equals("")) {
			this.setGasMacString(gas_mac);
			this.setIsGasAdded(true);
		}
	}
	
	/**
	 * Creates the instance only on the first call; later calls ignore their context argument and
	 * return the same object.
	 */
	public static User getInstance(Context context){
		if(user == null){
			user = new User(context);
		}
		return user;
	}
	
	/**
	 * Clears the token, all three MACs and the user id in storage and resets every flag, so
	 * pairing is lost; checkValuable then normalizes the reloaded credentials.
	 */
	public void initUserInfo(){
		userName = SharedPreferencesUtil.getPreference(context,
				SharedConstant.SP_USER_FILE_NAME, SharedConstant.SP_LOGIN_ID);
		passWord = SharedPreferencesUtil.getPreference(context,
				SharedConstant.SP_USER_FILE_NAME, SharedConstant.SP_PASSWD);
		isAuto = SharedPreferencesUtil.getPreference(context,
				SharedConstant.SP_USER_FILE_NAME, SharedConstant.SP_AUTO_LOGIN);
		this.setAccessToken("");
		this.setDCMacString("");
		this.setRHMacString("");
		this.setGasMacString("");
		this.setIsDCAdded(false);
		this.setIsRHAdded(false);
		this.setIsGasAdded(false);
		this.setIsUnActive(false);
		this.setUserId("");
		checkValuable();
	}
	
	/**
	 * A user name must be exactly 11 characters or all three credentials are reset; for example, a
	 * 7-character name leaves an empty name and password and sets isAuto to "0". A password over
	 * 32 characters is dropped, and any isAuto other than "1" becomes "0".
	 */
	private void checkValuable(){
		if((userName.length() != 11) ){
			userName = "";
			passWord = "";
			isAuto = "0";
		}
		if(passWord.length() > 32){
			passWord = "";
		}
		if(!(isAuto.equals("1"))){
			isAuto = "0";
		}
	}
	
	/**
	 * Checks only non-null arguments, in order: name, password, verify (only when a password is
	 * given), then activation. It returns the first error found, and all-null input yields
	 * ERR_DATA. For example, ("13800000000", "abc", null, null) returns ERR_PWD_LEN, and a
	 * 6-character password with verify "abc" returns ERR_VER_PWD_LEN before equality is tested.
	 */
	public static int checkValuable(String userName, String passWD,
			String verify, String activation) {
		//全部为空时返回数据错误
		int ret = UserConstant.ERR_DATA;
		if (userName != null) {
			if (userName.length() == 0) {
				return UserConstant.ERR_ACCOUNT_IS_NULL;
			}
			if (userName.length() != 11) {
				return UserConstant.ERR_ACCOUNT_LEN;
			}
			ret = UserConstant.SUCCESS;
		}
		if (passWD != null) {
			if (passWD.length() == 0) {
				return UserConstant.ERR_PWD_IS_NULL;
			}
			if (passWD.length() < 6) {
				return UserConstant.ERR_PWD_LEN;
			}
			ret = UserConstant.SUCCESS;
			if (verify != null) {
				if (verify.length() < 6) {
					return UserConstant.ERR_VER_PWD_LEN;
				}
				if (!verify.equals(passWD)) {
					return UserConstant.ERR_VER_PWD_NOT_SAME;
				}
				ret = UserConstant.SUCCESS;
			}
		}
		if (activation != null) {
			if (activation.length() < 6) {
				return UserConstant.ERR_ACT_LEN;
			}
			ret = UserConstant.SUCCESS;
		}
		return ret;
	}
	
	/**
	 * The password is stored only when isAuto is "1"; otherwise an empty string is stored in its
	 * place.
	 */
	public boolean saveInfo(){
		if (context==null){
			return false;
		}
		SharedPreferencesUtil.savePreference(context,
				SharedConstant.SP_USER_FILE_NAME, SharedConstant.SP_LOGIN_ID,
				userName);
		SharedPreferencesUtil.savePreference(context,
				SharedConstant.SP_USER_FILE_NAME, SharedConstant.SP_PASSWD,
				isAuto.equals("1") ? passWord : "");
		SharedPreferencesUtil.savePreference(context,
				SharedConstant.SP_USER_FILE_NAME, SharedConstant.SP_AUTO_LOGIN,
				isAuto);
		return true;
	}
	
	public void addDevice(HashMap<String, String> dev) {
		myDeviceList.add(dev);
	}
	
	public void clearMyDeviceList() {
		myDeviceList.clear();
	}
	
	/**
	 * Returns the live list itself, so a caller's changes alter this user's list.
	 */
	public ArrayList<HashMap<String, String>> getMyDeviceList() {
		return myDeviceList;
	}
	
	/**
	 * Blanks the credentials before calling saveInfo, so the stored login id, password and auto
	 * flag become empty. It then clears pairing, token, user id and the in-memory device list.
	 */
	public void userLogout(){
		userName = "";
		passWord = "";
		isAuto = "";
		this.saveInfo();
		this.setRHMacString("");
		this.setDCMacString("");
		this.setGasMacString("");
		this.setIsDCAdded(false);
		this.setIsRHAdded(false);
		this.setIsGasAdded(false);
		this.setIsUnActive(false);
		this.setAccessToken("");
		this.setUserId("");
		this.clearMyDeviceList();
	}
	
	/**
	 * With isAuto empty, saveInfo stores an empty password and auto flag but keeps the login id.
	 */
	public void cancelAuto(){
		isAuto = "";
		this.saveInfo();
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Writes through to SharedPreferences on every call and logs the token value.
	 */
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
		//保存token
		SharedPreferencesUtil.savePreference(context, SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
				SharedConstant.APP_SP_TOKEN, accessToken);
		LogUtil.D("user class", "set accessToken:"+accessToken);
	}
	
	/**
	 * Read from storage on each call; no field caches the user id.
	 */
	public String getUserId() {
		return SharedPreferencesUtil.getPreference(context,SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
				SharedConstant.APP_SP_CURRENT_USERID);
	}

	public void setUserId(String userId){
		//保存当前在线用户id
		SharedPreferencesUtil.savePreference(context, SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
				SharedConstant.APP_SP_CURRENT_USERID, userId);
	}
	
	public Boolean getIsUnActive() {
		return isUnActive;
	}

	public void setIsUnActive(Boolean isUnActive) {
		this.isUnActive = isUnActive;
	}

	public Boolean getIsDCAdded() {
		return isDCAdded;
	}

	public void setIsDCAdded(Boolean isDCAdded) {
		this.isDCAdded = isDCAdded;
	}

	public Boolean getIsRHAdded() {
		return isRHAdded;
	}

	public void setIsRHAdded(Boolean isRHAdded) {
		this.isRHAdded = isRHAdded;
	}

	public Boolean getIsGasAdded() {
		return isGasAdded;
	}

	public void setIsGasAdded(Boolean isGasAdded) {
		this.isGasAdded = isGasAdded;
	}

	/**
	 * The MAC accessors read and write storage directly and never update the matching added flag,
	 * which callers must set separately.
	 */
	public String getDCMacString() {
		return SharedPreferencesUtil.getPreference(context, SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
	}

	public void setDCMacString(String dCMacString) {
		SharedPreferencesUtil.savePreference(context, SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC, dCMacString);
	}

	public String getRHMacString() {
		return SharedPreferencesUtil.getPreference(context,SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_RANGE_HOOD_MAC);
	}

	public void setRHMacString(String rHMacString) {
		SharedPreferencesUtil.savePreference(context, SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_RANGE_HOOD_MAC, rHMacString);
	}

	public String getGasMacString(){
		return SharedPreferencesUtil.getPreference(context,SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_GAS_STOVE_MAC);
	}

	public void setGasMacString(String gasMacString){
		SharedPreferencesUtil.savePreference(context, SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_GAS_STOVE_MAC, gasMacString);
	}

	public Boolean getIsConfiging() {
		return isConfiging;
	}

	public void setIsConfiging(Boolean isConfiging) {
		this.isConfiging = isConfiging;
	}

	public List<uSDKDevice> getRemote_devicelist() {
		return remote_devicelist;
	}

	public void setRemote_devicelist(List<uSDKDevice> remote_devicelist) {
		this.remote_devicelist = remote_devicelist;
	}
}
