/*
 * Connects a gas stove to the app through broadcasts kept inside the app's own package.
 * setOnDataChangedListener registers a receiver for the stove's online and offline actions only on
 * its first call. The receiver checks each status map for an alarm code before passing the map on
 * to the DataChangedListener. An alarm goes to the AlertHappenListener when one is set, and
 * otherwise becomes a system notification that opens HomePage. Unbinding calls HaiErAirCloudClient
 * with the user id and stove MAC stored in shared preferences, and removeDataChangedListener
 * unregisters the receiver.
 */
package com.galdarix.uhome.usdkadapter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.galdarix.uhome.healthykitchen.HomePage;
import com.galdarix.uhome.healthykitchen.R;
import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;
import com.galdarix.uhome.network_adapter.HaiErAirCloudClient;
import com.galdarix.uhome.network_adapter.HttpConnection;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * 
 * 功能：燃气灶管理类</br> 描述：App关于燃气灶的数据解析和报警通知</br>
 * 包名：com.galdarix.uhome.usdkadapter</br>
 */
public class GasStoveManager extends DeviceManager {

	/**
	 * Used to register the receiver, post notifications and send broadcasts.
	 */
	private Context context;
	/**
	 * Null means no receiver is registered; removeDataChangedListener sets it back to null so that
	 * a later listener call registers a new one.
	 */
	private GasStoveReceiver receiver;
	private DataChangedListener listener;
	private IntentFilter filter;
	/**
	 * When null, alarms are shown as system notifications instead.
	 */
	private AlertHappenListener alertListener;

	public GasStoveManager(Context context) {
		this.context = context;
	}

	@Override
	public void controlDevice(int operateType, DeviceControlBack back) {
	}

	@Override
	public void setOnDataChangedListener(DataChangedListener listener) {
		this.listener = listener;
		// Only the first call registers; later calls just replace the listener that the existing
		// receiver reports to.
		if (receiver == null) {
			receiver = new GasStoveReceiver();
			filter = new IntentFilter();
			filter.addAction("com.centling.haieruhome.healthkitchen.gasstoveonline");
			filter.addAction("com.centling.haieruhome.healthkitchen.gasstoveoffline");
			context.registerReceiver(receiver, filter);
		}
	}
	
	public void setOnAlertHappenListener(AlertHappenListener listener){
		this.alertListener = listener;
	}

	@Override
	public void unbindDevice(final QueryFeedBackInterFace back) {
		String userId = SharedPreferencesUtil.getPreference(context,
				SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
				SharedConstant.APP_SP_CURRENT_USERID);
		String macString = SharedPreferencesUtil.getPreference(context,
				SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_GAS_STOVE_MAC);
		HaiErAirCloudClient.getInstance().unBindDevice(context, userId,
				macString, new HttpConnection.CallbackListener() {

					@Override
					public void callBack(String result) {
						// Maps the cloud reply to a status code: "fail" gives 1, "00001" gives 2
						// and "00000" gives 0. Any other text gives 3, so a reply of "00002"
						// reports 3.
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
		Intent intent = new Intent("com.centling.haieruhome.healthkitchen.deviceconfig");
		intent.putExtra("com.centling.haieruhome.healthkitchen.deviceconfigssid", ssid);
		intent.putExtra("com.centling.haieruhome.healthkitchen.deviceconfigpwd", pwd);
		// Limits delivery to receivers in this app's package.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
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
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	@Override
	public void removeDataChangedListener() {
		// The guard makes repeated calls harmless, because unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void showNotification(String alert) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, HomePage.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		Notification.Builder mBuilder = new Notification.Builder(context);
		// 8.0起没有渠道的通知不会显示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The id stays the same on every alert, so the same channel is reused rather than a
			// new one added.
			notificationManager.createNotificationChannel(new NotificationChannel("device_alarm", "设备报警", NotificationManager.IMPORTANCE_HIGH));
			mBuilder.setChannelId("device_alarm");
		}
		mBuilder.setContentIntent(contentIntent).setSmallIcon(R.drawable.aboutus)
				.setTicker("燃气灶报警：" + alert)
				.setWhen(System.currentTimeMillis())
				.setContentText(alert).setContentTitle("燃气灶报警");
		// Keeps the notification in the shade after the user taps it.
		mBuilder.setAutoCancel(false);
		// The light is on for 5000 ms and off for 0 ms, so it stays lit steadily.
		mBuilder.setLights(0xff0000ff, 5000, 0);
		Notification notify = mBuilder.getNotification();
		// The fixed id 0 means a new alarm replaces the previous notification instead of stacking.
		notificationManager.notify(0, notify);
	}

	private class GasStoveReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.centling.haieruhome.healthkitchen.gasstoveonline")) {
				// Status map from the online broadcast, keyed by status id.
				HashMap<Integer, Integer> data = (HashMap<Integer, Integer>) intent.getSerializableExtra("gasstovedata");
				// 没有报警时数据里没有报警项
				switch(data.containsKey(GasStoveConstant.DEVICE_ALERT_VALUE) ? data.get(GasStoveConstant.DEVICE_ALERT_VALUE) : 0){
				 // Each alarm case sends its text label either to the alert listener or to a
				 // notification, so at most one alarm is reported per broadcast.
				 case GasStoveConstant.DEVICE_DRY_BURNING:
					 //干烧
					  if(null != alertListener){
						  alertListener.onDeviceAlertHappen("干烧");
					  }else{
						  showNotification("干烧");
					  }
					  break;
				  case GasStoveConstant.DEVICE_FLAMEOUT:
					  //意外熄火
					  if(null != alertListener){
						  alertListener.onDeviceAlertHappen("意外熄火");
					  }else{
						  showNotification("意外熄火");
					  }
					  break;
				  case GasStoveConstant.DEVICE_GASOUT:
					  //可燃气体超标
					  if(null != alertListener){
						  alertListener.onDeviceAlertHappen("可燃气体超标");
					  }else{
						  showNotification("可燃气体超标");
					  }
					  break;
				  default:
					  break;
				}
				// The status map is forwarded whether or not an alarm was reported.
				listener.onDeviceOnline(data);
			} else if (action.equals("com.centling.haieruhome.healthkitchen.gasstoveoffline")) {
				listener.onDeviceOffline();
			}
		}
	}

}
