/*
 * Controls a range hood and relays its status through broadcasts kept inside the app's own
 * package. The constructor registers a receiver right away for four actions: online, offline,
 * configuration failed and configuration succeeded. Online maps go to the DataChangedListener,
 * while configuration outcomes go to the DeviceConfigBack saved by the latest bindDevice call.
 * controlDevice turns an operation code into a UsdkDeviceOperator that switches the hood on or
 * off, then maps its result to the success or failure callback. setOnDataChangedListener must be
 * called before the first online or offline broadcast arrives, because the receiver calls the
 * listener directly.
 */
package com.galdarix.uhome.usdkadapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.galdarix.uhome.devicemanagement.RangeHoodConstant;
import com.galdarix.uhome.healthykitchen.HomePage;
import com.galdarix.uhome.healthykitchen.R;
import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;
import com.galdarix.uhome.network_adapter.HaiErAirCloudClient;
import com.galdarix.uhome.network_adapter.HttpConnection;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.HashMap;

/**
 * 
 * 功能：抽油烟机管理类</br> 描述：App关于抽油烟机的控制和数据解析</br>
 * 包名：com.galdarix.uhome.usdkadapter</br>
 */
public class RangeHoodManager extends DeviceManager {

	private Context mContext;
	/**
	 * Created and registered in the constructor, so broadcasts are received from construction
	 * until removeDataChangedListener runs.
	 */
	private RangeHoodStatusReceiver receiver;
	private DataChangedListener listener;
	/**
	 * Set by bindDevice; only the latest call's callback is kept, and configuration broadcasts are
	 * ignored while it is null.
	 */
	private DeviceConfigBack back;
	private IntentFilter filter;

	public RangeHoodManager(Context context) {
		mContext = context;
		receiver = new RangeHoodStatusReceiver();
		filter = new IntentFilter();
		filter.addAction("com.centling.haieruhome.healthkitchen.rangehoodonline");
		filter.addAction("com.centling.haieruhome.healthkitchen.rangehoodoffline");
		filter.addAction("com.centling.haieruhome.healthkitchen.rangehoodconfigfailed");
		filter.addAction("com.centling.haieruhome.healthkitchen.rangehoodconfigsuccess");
		// Registration happens here, not when the listener is set, so the receiver is live even
		// before any listener exists.
		mContext.registerReceiver(receiver, filter);
	}

	@Override
	public void controlDevice(int operateType, final DeviceControlBack back) {
		// Stays null for any code other than 0x1001 and 0x1002.
		UsdkDeviceOperator opt = null;
		switch (operateType) {
		// 0x1001 sends DEVICE_ON for RangeHoodConstant.ID.
		case 0x1001:
			opt = new UsdkDeviceOperator(mContext, RangeHoodConstant.ID, RangeHoodConstant.DEVICE_ON,
					new UsdkOperatorBack() {
						@Override
						public void deviceOperateBack(String result) {
							// Only a result equal to RET_USDK_OK's text counts as success; any
							// other text is passed unchanged to the failure callback.
							if (result.equals(uSDKErrorConst.RET_USDK_OK
									.toString())) {
								back.deviceControlSuccessBack();
							} else {
								back.deviceControlFailedBack(result);
							}
						}
					});
			break;
		case 0x1002:
			// 0x1002 sends DEVICE_OFF, with the same result mapping as the on case.
			opt = new UsdkDeviceOperator(mContext, RangeHoodConstant.ID, RangeHoodConstant.DEVICE_OFF,
					new UsdkOperatorBack() {

						@Override
						public void deviceOperateBack(String result) {
							if (result.equals(uSDKErrorConst.RET_USDK_OK
									.toString())) {
								back.deviceControlSuccessBack();
							} else {
								back.deviceControlFailedBack(result);
							}
						}
					});
			break;
		default:
			break;
		}
		// unknown operation types have no operator to run
		if (opt != null) {
			opt.execute(0);
		}
	}

	@Override
	public void setOnDataChangedListener(DataChangedListener listener) {
		this.listener = listener;
	}

	private class RangeHoodStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.centling.haieruhome.healthkitchen.rangehoodonline")) {
				// Status map from the online broadcast, keyed by status id.
				HashMap<Integer, Integer> data = (HashMap<Integer, Integer>) intent.getSerializableExtra("rangehooddata");
				listener.onDeviceOnline(data);
				Log.d("timch test", "range hood receive data:"+data.get(0x101001));
			} else if (action.equals("com.centling.haieruhome.healthkitchen.rangehoodoffline")) {
				listener.onDeviceOffline();
			} else if (action
					.equals("com.centling.haieruhome.healthkitchen.rangehoodconfigfailed")) {
				// A failed configuration reports "failed" to the callback from the latest
				// bindDevice call.
				if (back != null) {
					back.DeviceConfigResult("failed");
				}
			} else if (action
					.equals("com.centling.haieruhome.healthkitchen.rangehoodconfigsuccess")) {
				Bundle info = intent.getExtras();
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfonickname");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfobrand");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfomodel");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfomac");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfosldv");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfoslp");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfoslhv");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfoslsv");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfoeprotocol");
				info.getString("com.centling.haieruhome.healthkitchen.devicebindindfocitycode");
				// A successful configuration reports "success" to the same callback once the
				// extras have been read.
				if (back != null) {
					back.DeviceConfigResult("success");
				}
			}
		}

	}

	@Override
	public void unbindDevice(final QueryFeedBackInterFace back) {
		String userId = SharedPreferencesUtil.getPreference(mContext,
				SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
				SharedConstant.APP_SP_CURRENT_USERID);
		String macString = SharedPreferencesUtil.getPreference(mContext,
				SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_RANGE_HOOD_MAC);
		HaiErAirCloudClient.getInstance().unBindDevice(mContext, userId,
				macString, new HttpConnection.CallbackListener() {

					@Override
					public void callBack(String result) {
						// Same mapping as for the gas stove: "fail" gives 1, "00001" gives 2,
						// "00000" gives 0 and anything else 3.
						if (result.equals("fail")) {
							back.serviceStatus(1);
						} else if (result.equals("00001")) {
							back.serviceStatus(2);
						} else if (result.equals("00000")) {
							back.serviceStatus(0);
						} else {
							back.serviceStatus(3);
						}
					}
				});
	}

	@Override
	public void bindDevice(String ssid, String pwd, DeviceConfigBack back) {
		// The callback is saved before broadcasting so the receiver can report the configuration
		// result to it.
		this.back = back;
		Intent intent = new Intent("com.centling.haieruhome.healthkitchen.deviceconfig");
		intent.putExtra("com.centling.haieruhome.healthkitchen.deviceconfigssid", ssid);
		intent.putExtra("com.centling.haieruhome.healthkitchen.deviceconfigpwd", pwd);
		// Limits delivery to receivers in this app's package.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	@Override
	public void commitDeviceBindInfo(Bundle info, QueryFeedBackInterFace back) {
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfonickname");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfobrand");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfomodel");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfomac");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfosldv");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfoslp");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfoslhv");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfoslsv");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfoeprotocol");
		info.getString("com.centling.haieruhome.healthkitchen.devicebindindfocitycode");
	}

	@Override
	public void initDevice(Bundle bundle) {
		// Forwards the whole bundle unchanged as the extras of the remote-login broadcast.
		Intent intent = new Intent("com.centling.haieruhome.healthkitchen.deviceremotelogin");
		intent.putExtras(bundle);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	@Override
	public void removeDataChangedListener() {
		// Call this at most once per manager. The receiver field is not cleared, and unregistering
		// a receiver that is already unregistered throws IllegalArgumentException.
		mContext.unregisterReceiver(receiver);
	}

	/**
	 * Posts a fixed-text notification that opens HomePage and stays in the shade after it is
	 * tapped.
	 */
	private void showNotification() {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(mContext, HomePage.class);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);
		Notification.Builder mBuilder = new Notification.Builder(mContext);
		mBuilder.setContentIntent(contentIntent).setSmallIcon(R.drawable.aboutus)
				.setTicker("This is Test!")
				.setWhen(System.currentTimeMillis())
				.setContentText("content Test").setContentTitle("content Title");
		mBuilder.setAutoCancel(false);
		mBuilder.setLights(0xff0000ff, 5000, 0);
		Notification notify = mBuilder.getNotification();
		// With id 0, each call replaces the notification posted before it.
		notificationManager.notify(0, notify);
	}
}
