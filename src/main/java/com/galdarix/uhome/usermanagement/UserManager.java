/*
 * Wraps the cloud client's account requests (registration, verification code, account activation,
 * login and user info) and turns each asynchronous reply into a small integer status passed to a
 * UserStatusInterface callback. Each request method hands the client an anonymous listener, and
 * that listener maps the literal reply "fail" or a JSON retCode to the status number. The
 * transaction id in shared preferences is shared state: a successful verification-code request
 * stores it, and a successful registration overwrites it with an empty string. Login reads its
 * credentials from the global Constant.userInfo and fills it from this singleton when it is null.
 * reqUserInfo reads Constant.userInfo without that fill, so it needs the global to be set
 * beforehand.
 */
package com.galdarix.uhome.usermanagement;

import android.content.Context;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.network_adapter.HaiErAirCloudClient;
import com.galdarix.uhome.network_adapter.HttpConnection;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager 
{
	private Context context;
	/**
	 * Single shared instance; it keeps the context it was first built with for all later requests.
	 */
	private static UserManager userManager=null;

	private User user;

	// Callback interface for request results
	public interface UserStatusInterface 
	{void serviceStatus(int serviceStatus,String status);}

	private static final String TAG = "UserManager";

	// Gets unique instance way
	public static UserManager getInstance(Context context) 
	{
		// Created lazily on the first call, and the context passed on any later call is ignored.
		if (userManager == null) 
		{
			userManager = new UserManager(context);
		}
		return userManager;
	}

	private UserManager(Context context) 
	{
		this.context = context;
		user = User.getInstance(context);
	}

	public User getUser() 
	{
		return user;
	}

	public void deleteUserInfo() 
	{
		user.userLogout();
	}

	public void cancelAuto() 
	{
		user.cancelAuto();
	}

	/**
	 * Password comes before name here, but the order is swapped for registerPost. Status: 5 for
	 * "fail", 0 for retCode "00000", 1, 3 or 4 for retCodes 22115, 22803 or 22100, and 99 for any
	 * other code or error.
	 */
	public void regAccount(String userPasswd, String userName,
			final UserStatusInterface  back) 
	{
		HaiErAirCloudClient.getInstance().registerPost( context, userName, userPasswd,
				new HttpConnection.CallbackListener() 
				{

					@Override
					public void callBack(String result) 
					{
						if (result.equals("fail")) 
						{
							back.serviceStatus(5,null);
						} else
						{
							try 
							{
								JSONObject obj = new JSONObject(result);

								if (obj.get("retCode").toString().equals("00000")) 
								{
									// Only on success is the stored transaction id overwritten
									// with an empty string.
									SharedPreferencesUtil.savePreference(UserManager.this.context, SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_CODE_TRANSACTIONID, "");
									back.serviceStatus(0,null);
								} 
								else if ((obj.get("retCode").toString().equals("22115"))) 
								{
									back.serviceStatus(1,null);
								}
								else if ((obj.get("retCode").toString().equals("22803"))) 
								{
									back.serviceStatus(3,null);
								}
								else if((obj.get("retCode").toString().equals("22100")))
								{
									back.serviceStatus(4,null);
								}
								else 
								{
									back.serviceStatus(99,null);
								}
							} catch (Exception e) 
							{
								LogUtil.E("haier", "注册失败，请稍后重试 "+e.toString());
								// Any exception raised inside the try, including a missing retCode
								// key (JSONObject.get throws), is reported as 99.
								back.serviceStatus(99,null);
							}
						}

					}
				});

	}

	// request the verification code again
	public void toGetVerificationCodeAgain(String userName,final UserStatusInterface back)
	{
		// Status: 99 for "fail", 0 for "00000", 1 for "22101", 3 for any other code. Only
		// JSONException is caught here, unlike registration.
		HaiErAirCloudClient.getInstance().gainVerificationCode(context, userName, 
				new HttpConnection.CallbackListener() 
		{

			@Override
			public void callBack(String result) 
			{
				try {
					LogUtil.E("VerificationCode",result);
					if (result.equals("fail")) 
					{
						back.serviceStatus(99,null);
					} 

					else 
					{
						JSONObject obj = new JSONObject(result);
						if (obj.get("retCode").toString(). 
								equals("00000")) 
						{
							// If the reply lacks transactionId, get throws before anything is
							// saved, and the catch reports 3.
							SharedPreferencesUtil.savePreference(UserManager.this.context, SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_CODE_TRANSACTIONID, obj.get("transactionId").toString());
							back.serviceStatus(0,null);
						}  
						else if((obj.get("retCode").toString().
								equals("22101")))
						{
							back.serviceStatus(1,null);
						}
						else   
						{
							back.serviceStatus(3,null);
						}
					}
				} catch (JSONException e) 
				{
					e.printStackTrace();
					back.serviceStatus(3,null);
				}

			}
		});

	}

	public void verificationAcount(final String userName, 
			String verificationCode, final  UserStatusInterface back) 
	{
		// Status: 99 for "fail", 0 for "00000", 1 for any other retCode, and 2 when the reply
		// cannot be parsed.
		HaiErAirCloudClient.getInstance().activePost(context, userName, 
				verificationCode, new HttpConnection.CallbackListener() 
		{
			@Override
			public void callBack(String result) 
			{
				if (result.equals("fail")) 
				{
					back.serviceStatus(99,null);
				}else
				{
					try {
						JSONObject obj = new JSONObject(result);

						if (obj.get("retCode").
								toString().equals("00000")) 
						{

							back.serviceStatus(0,null);

						}  

						else 
						{
							back.serviceStatus(1,null);
						}

					} catch (JSONException e) 
					{
						e.printStackTrace();
						back.serviceStatus(2,null);
					}
				}

			}
		});
	}


	//Automatic login
	public void autoLogin(UserStatusInterface back)
	{
		networkLogin(back);

	}

	//Manual login
	public void manualLogin(final UserStatusInterface back)
	{
		networkLogin(back);
	}

	protected void networkLogin(final UserStatusInterface back)
	{
		// The timing event starts before the request and ends first thing in the callback, so it
		// spans the network round trip.
		MobEvent.onEventStart(context, "t_user_login", "t_test_duration");
		// Reading credentials needs the global user; if it is absent, it is set from this
		// singleton's User.
		if (Constant.userInfo==null) 
		{
			Constant.mUserManager=UserManager.getInstance(context);
			Constant.userInfo=Constant.mUserManager.getUser();
		}
		HaiErAirCloudClient.getInstance().loginPost(context, 
				Constant.userInfo.userName, 
				Constant.userInfo.passWord, "0","1","","",new HttpConnection.CallbackListener() {

					@Override
					public void callBack(String result) {
						MobEvent.onEventEnd(context, "t_user_login", "t_test_duration");
						LogUtil.D(TAG, result);
						// The login reply is compared directly as a code string, not parsed as
						// JSON: "00000" gives 0, "fail" gives 3, "22109" or "22820" gives 1, and
						// anything else gives 2.
						if (result.equals("00000")) {//normal
							back.serviceStatus(0, null);
						}else if (result.equals("fail")) {
							back.serviceStatus(3, null);
						}else if (result.equals("22109")||result.equals("22820")) {
							back.serviceStatus(1, null);
						}else{//other errors
							back.serviceStatus(2, null);
						}

					}
				});

	}

	//producat active,not be supplied for now
	public String getActivation(UserStatusInterface back)
	{
		return "";
	}


	//request user info
	public void reqUserInfo(final UserStatusInterface back)
	{
		// Throws if Constant.userInfo has not been set, because no fill happens here as it does in
		// networkLogin.
		String userID=Constant.userInfo.getUserId();

		HaiErAirCloudClient.getInstance().gainUserInfo(context, userID, new HttpConnection.CallInfobackListener() 
		{
			@Override
			public void callBack(int result, HashMap<String, String> callMap)
			{
				            LogUtil.D(TAG, "gainUserInfo "+result);
							// The client already reduces the reply to an int. For 0, the map's
							// "status" value is passed on, or null when that key is absent.
							if (result==0) { //normal
								String userInfoOfStatus=callMap.get("status");//get userInfo status
								back.serviceStatus(0, userInfoOfStatus);
							}else if (result==1) {
								back.serviceStatus(1, null);
							}else{//other errors
								back.serviceStatus(2, null);
							}

			}
		});

	}



}
