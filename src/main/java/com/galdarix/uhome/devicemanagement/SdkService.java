/*
 * Runs the uSDK link to a range hood, a disinfection cabinet and a gas stove as an Android
 * service. On first start it launches SdkThread, which starts the SDK with retries and subscribes
 * the Handler to device-list changes, and it registers UsdkReceiver for configuration and
 * remote-login broadcasts. The receiver starts smart-config pairing and sets the configuring flag
 * on the shared Constant.userInfo. While that flag is set, list-change messages go to the bind
 * methods, which subscribe ONLINE devices of each unbound type and broadcast their details;
 * otherwise messages go to the check methods, which look up each bound MAC and broadcast online,
 * offline or analysed data. Alert flags raised by the analysis singletons become alert types for
 * showAlertNotify, which broadcasts to the home page when it is on top, otherwise posts a system
 * notification, and stores most alerts in the database.
 */
package com.galdarix.uhome.devicemanagement;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.healthykitchen.DCOnlyHomePage;
import com.galdarix.uhome.healthykitchen.R;
import com.galdarix.uhome.healthykitchen.db.NotifyInfoDB;
import com.galdarix.uhome.network_adapter.entity.NotifyEntry;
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
import com.galdarix.uhome.usermanagement.User;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.SingleToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * uSDK 服务
 */
public class SdkService extends Service {
	/**
	 * 创建SDKThread线程
	 */
	private SdkThread sdkThread = new SdkThread();
	/**
	 * 标记SDKstart时调用是否正常
	 */
	private boolean isStarted;
	/**
	 * 创建uSDKManager单例
	 */
	private uSDKManager sdkManager = null;

	/**
	 * 保存配置模式下环境中已经存在的设备
	 */
	private ArrayList<uSDKDevice> exist_range_hood = new ArrayList<uSDKDevice>();
	/**
	 * Filled by setGASCacheDevs with cooking devices that were offline or unavailable when
	 * configuration began; the list is cleared on each fill, so it only reflects the latest
	 * configuration request.
	 */
	private ArrayList<uSDKDevice> exist_gas_stove = new ArrayList<uSDKDevice>();
	/**
	 * Same role for disinfection cabinets, filled by setDCCacheDevs.
	 */
	private ArrayList<uSDKDevice> exist_disinfection_cabinet = new ArrayList<uSDKDevice>();
	/**
	 * 设置标签
	 */
	private String tag = "SDKSERVICE";
	/**
	 * 创建广播接收器
	 */
	private UsdkReceiver receiver = new UsdkReceiver();
	/**
	 * 设置广播接收器过滤规则
	 */
	private IntentFilter filter = new IntentFilter();

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 * */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The default implementation calls the deprecated onStart below, so all startup work
		// happens there, and the returned mode is the platform default.
		return super.onStartCommand(intent, flags, startId);
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 * */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A Thread can be started only once (a second start throws IllegalThreadStateException),
		// so this check makes later start commands only log; it also keeps the receiver from being
		// registered twice.
		if (sdkThread.getState().equals(Thread.State.NEW)) {
			LogUtil.D(tag, "sdkThread begin to start");
			sdkThread.start();
			/**
			 * 添加配置模式广播过滤
			 */
			filter.addAction(DeviceConstant.DEVICE_CONFIG);
			/**
			 * 添加远程操作广播过滤
			 */
			filter.addAction(DeviceConstant.DEVICE_REMOTE_LOGIN);
			/**
			 * 注册广播接收器
			 */
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// From API 33 a flag is required; RECEIVER_NOT_EXPORTED limits delivery to
				// broadcasts sent by this app.
				this.registerReceiver(receiver, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				// On older versions only senders holding this permission can reach the receiver.
				this.registerReceiver(receiver, filter,
						DeviceConstant.DEVICE_BROADCAST_PERMISSION, null);
			}
		} else {
			LogUtil.D(tag, "sdkThread already started before,now state is:"
					+ sdkThread.getState().toString());
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy()
	 * */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 接收器在SDK线程启动时注册
		if (!sdkThread.getState().equals(Thread.State.NEW)) {
			// Registration happens only in the branch that starts the thread, so a thread still in
			// NEW means nothing was registered; unregistering a receiver that was never registered
			// throws IllegalArgumentException.
			this.unregisterReceiver(receiver);
		}
	}

	/**
	 * @Description: 创建SDKThread内部类
	 */
	private class SdkThread extends Thread {
		@Override
		public void run() {
			super.run();
			// Assigned on this worker thread; sdkManager is not touched by the other methods
			// shown.
			sdkManager = uSDKManager.getSingleInstance();

			// 进行多次启动SDK
			while (!isStarted && reStartCount <= 5) {
				// At most six attempts: reStartCount starts at 0 and each failure adds one, so
				// after failures at counts 0 to 5 it reaches 6 and the thread ends with isStarted
				// false and no list subscription. There is no pause between attempts.
				uSDKErrorConst result = sdkManager
						.startSDK(getApplicationContext());
				LogUtil.E(tag, "启动SDK，启动结果为：" + result.toString());
				// Compares enum names, which for the same enum is equivalent to comparing the
				// constants.
				if (result.name().equals(uSDKErrorConst.RET_USDK_OK.name())) {
					// 启动成功后订阅设备列表变化
					uSDKNotificationCenter.defaultCenter().subscribeDeviceListChanged(
							handler, uSDKDeviceTypeConst.ALL_TYPE);

					sdkManager.initLog(uSDKLogLevelConst.USDK_LOG_DEBUG,
							false);
					// Setting the flag ends the loop, so a success subscribes the handler exactly
					// once from this thread.
					isStarted = true;
				} else {
					reStartCount++;
				}
			}
		}
	}

	/**
	 * @Field @handler 创建handler用来处理消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message codes arrive through the uSDK subscriptions made with this handler: the
			// list-change subscription in SdkThread and the receiver, and the per-device
			// subscriptions in the bind and check methods.
			switch (msg.what) {
			// 设备列表变化之后的返回
			case 101:
				LogUtil.D("usdk_handler", "oh my god ,DEVICE_LIST_CHANGED_NOTIFY");

				// Constant.userInfo is static and may still be null if the service runs before the
				// user was loaded elsewhere, so it is loaded on demand before use.
				if (Constant.userInfo == null) {
					Constant.mUserManager = UserManager
							.getInstance(getApplicationContext());
					Constant.userInfo = Constant.mUserManager.getUser();
				}

				// Configuring means the receiver accepted a pairing request and no device has been
				// bound yet.
				if (Constant.userInfo.getIsConfiging()) {
					// Only types whose MAC string is empty are bound. The order matters: the first
					// bind that finds an ONLINE device clears the configuring flag, so the later
					// bind calls in this block return at their own guard. A pairing that surfaces
					// a range hood therefore ends before the cabinet or stove lists are checked.
					if (Constant.userInfo.getRHMacString().equals("")) {
						bindRHDevice();
					}

					if (Constant.userInfo.getDCMacString().equals("")) {
						bindDCDevice();
					}

					if (Constant.userInfo.getGasMacString().equals("")) {
						bindGASDevice();
					}

				} else {

					// Outside pairing, a list change refreshes the state of every bound device.
					checkDCState();
					checkRHState();
					checkGASState();
				}

				break;
			// 设备在线状态变化后的返回
			case 102:
				// Online-state changes are only logged; the refresh happens when a status-change
				// or list-change message follows.
				LogUtil.D("usdk_handler",
						"oh my gojd ,device online state changed");

				break;
			// 设备状态变化后的返回
			case 103:
				LogUtil.D("usdk_handler", "Enter DEVICE_STATUS_CHANGED_NOTIFY");

				// Every status change refreshes all three devices, not only the one that changed,
				// because the message content is not inspected.
				checkDCState();
				checkRHState();
				checkGASState();

				break;
			default:
				break;
			}
		}

	};

	/**
	 * 声明重启标识
	 */
	private int reStartCount;

	/**
	 * 显示报警提示
	 * 
	 * @param info
	 */
	private void showAlertNotify(int info) {
		// An empty string comes back for an unknown type or for a type disabled by its Constant
		// switch.
		String infoString = getAlertInfoString(info);

		LogUtil.D(tag, "show alert notify:" + infoString);

		// For an empty string nothing is broadcast, posted or saved.
		if (!infoString.equals("")) {
			// 如果程序显示在前台,那么就想前台Activity发送广播
			if (isRunningForeground(getApplicationContext())) {
				// While the home page is on top, no system notification is posted; the page
				// receives the alert type by broadcast instead.
				LogUtil.D("AlertTag1", "info:" + info);
				sendBroadToActivity(info);
			}
			// 如果程序未在前台运行，那么就发送系统通知
			else {

				// Every alert uses notification id 0, so the old one is cancelled and the new one
				// takes its place.
				clearNotification();
				showNotification(infoString, info);
			}
			// Types 1, 2, 5 and 6 (a burner knob turned off by hand) are never stored. All other
			// non-empty alerts are stored, whether they were shown in the foreground or as a
			// notification.
			if (info != 1 && info != 5 && info != 2 && info != 6) {
				saveNotifyToDB(infoString, info);
			}
		}
	}

	/**
	 * 向当前Activity发生广播，类型为com.haier.uhome.healthykitchen.devicealarm
	 * 
	 * @param info
	 */
	private void sendBroadToActivity(int info) {
		// The extra "alert_notify" carries the numeric alert type, not the text built by
		// getAlertInfoString.
		Intent intent = new Intent(
				"com.galdarix.uhome.healthykitchen.devicealarm");
		Bundle bundle = new Bundle();
		bundle.putInt("alert_notify", info);
		intent.putExtras(bundle);
		sendBroadcast(intent);

	}

	/**
	 * 保存最新推送信息到数据库
	 * 
	 * @param infoString
	 * @param infoInt
	 */
	private void saveNotifyToDB(String infoString, int infoInt) {
		// Date and type are stored as strings: milliseconds since the epoch and the decimal alert
		// type, such as "12".
		NotifyEntry entry = new NotifyEntry();
		entry.setContent(infoString);
		entry.setDate(Long.toString(System.currentTimeMillis()));
		entry.setType(Integer.toString(infoInt));
		// Rows are stored under the login id saved in preferences, so alerts are kept per
		// signed-in user.
		NotifyInfoDB.saveNotify(getApplicationContext(), entry, SharedPreferencesUtil.getPreference(getApplicationContext(), SharedConstant.SP_USER_FILE_NAME, SharedConstant.SP_LOGIN_ID));
	}

	/***
	 * 清除报警通知
	 */
	private void clearNotification() {
		NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

		// Id 0 is the only id that showNotification posts, so this removes any earlier alarm
		// notification.
		nManager.cancel(0);
	}

	/**
	 * Posts the alarm notification that opens DCOnlyHomePage with the alert type, and also saves
	 * that type under the "gas_info" preference before building the PendingIntent.
	 */
	private void showNotification(String str, int info) {
		NotificationManager nm = (NotificationManager) this
				.getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);
		Intent notifyIntent = new Intent(getApplicationContext(), DCOnlyHomePage.class);
		// The home page reads the alert type from the "info" extra when it is opened from the
		// notification.
		notifyIntent.putExtra("info", info);
		// 保存报警信息类型
		SharedPreferencesUtil.savePreference(getApplicationContext(), "gas_info", "gas_info", info + "");
		// Request code 0 is shared by every alert. FLAG_IMMUTABLE exists from API 23, and targets
		// from API 31 must state mutability; older versions get no flags.
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

		Notification.Builder mBuilder = new Notification.Builder(
				getApplicationContext());
		// 8.0起没有渠道的通知不会显示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists leaves its user-visible settings as they are,
			// so the call can repeat for each alert.
			nm.createNotificationChannel(new NotificationChannel("device_alarm", "设备报警", NotificationManager.IMPORTANCE_HIGH));
			mBuilder.setChannelId("device_alarm");
		}
		// With auto-cancel the notification disappears once the user taps it and the home page
		// opens.
		mBuilder.setAutoCancel(true).setContentIntent(contentIntent)// 设置PendingIntent
		.setSmallIcon(R.drawable.notification_icon) // 设置状态栏中的小图片，尺寸一般建议在24×24，这个图片同样也是在下拉状态栏中所显示
		.setTicker("设备报警").setWhen(System.currentTimeMillis())// 设置该通知发生的时间
		.setContentText(str).setContentTitle("设备报警");// 设置上下文内容

		mBuilder.setAutoCancel(true);
		// 蓝色指示灯
		mBuilder.setLights(0xff0000ff, 5000, 0);
		// Posting under id 0 again replaces any alarm still shown, so at most one alarm
		// notification is visible at a time.
		nm.notify(0, mBuilder.getNotification());
	}

	/**
	 * 根据报警类型获取报警内容
	 * 
	 * @param alertType
	 * @return
	 */
	private String getAlertInfoString(int alertType) {
		String info = "";

		// Types 1 to 4 are the left burner and 5 to 8 the right. The odd types 1, 3, 5 and 7
		// depend on NOTIFY_GAS_STOVE_DRY, and the even types 2, 4, 6 and 8 on
		// NOTIFY_GAS_STOVE_SHUT_DOWN. Type 9 (combustible gas) and types 12 to 15 (long burning)
		// always produce text. Example: type 4 with the shut-down switch off returns "", so
		// showAlertNotify does nothing.
		switch (alertType) {
		case 1:
			if (Constant.NOTIFY_GAS_STOVE_DRY) {
				info = "您家中的燃气灶左灶头旋钮已经手动关闭";
			}
			break;
		case 2:
			if (Constant.NOTIFY_GAS_STOVE_SHUT_DOWN) {
				info = "您家中的燃气灶左灶头旋钮已经手动关闭";
			}
			break;
		case 3:
			if (Constant.NOTIFY_GAS_STOVE_DRY) {
				info = "您家中的燃气灶左灶头出现干烧或空烧，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			}
			break;
		case 4:
			if (Constant.NOTIFY_GAS_STOVE_SHUT_DOWN) {
				info = "您家中的燃气灶左灶头出现意外熄火，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			}
			break;
		case 5:
			if (Constant.NOTIFY_GAS_STOVE_DRY) {
				info = "您家中的燃气灶右灶头旋钮已经手动关闭";
			}
			break;
		case 6:
			if (Constant.NOTIFY_GAS_STOVE_SHUT_DOWN) {
				info = "您家中的燃气灶右灶头旋钮已经手动关闭";
			}
			break;
		case 7:
			if (Constant.NOTIFY_GAS_STOVE_DRY) {
				info = "您家中的燃气灶右灶头出现干烧或空烧，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			}
			break;
		case 8:
			if (Constant.NOTIFY_GAS_STOVE_SHUT_DOWN) {
				info = "您家中的燃气灶右灶头出现意外熄火，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
			}
			break;
		case 9:
			info = "检测到您的家中有可燃气体，请及时检查燃气管道并开窗通风";
			break;
		case 10:
			if (Constant.NOTIFY_DC_AUTO_OPEN) {
				info = "您的消毒柜已开启智能跟踪功能，自动跟踪消毒已运行";
			}
			break;
		case 11:
			if (Constant.NOTIFY_RH_AUTO_CLEAN) {
				info = "您当前厨房的空气质量较差，已经开启烟机为厨房换风";
			}
			break;
		case 12:
			info = "检测到你的左灶大火力连续燃烧30分钟";
			break;
		case 13:
			info = "检测到你的左灶小火力连续燃烧60分钟";
			break;
		case 14:
			info = "检测到你的右灶大火力连续燃烧30分钟";
			break;
		case 15:
			info = "检测到你的右灶小火力连续燃烧60分钟";
			break;
		// Any other type, including 0 or negative values, yields "".
		default:
			break;
		}

		return info;
	}

	/**
	 * 判断首页DCOnlyHomePage是否显示在前台
	 * 
	 * @param context
	 * @return
	 */
	private boolean isRunningForeground(Context context) {
		// Only DCOnlyHomePage counts as foreground; any other screen of this app is treated as
		// background, so alerts go to the notification bar.
		ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		// get the info from the currently running task
		List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
		// 只有服务在运行时本应用没有任务
		if (taskList.isEmpty()) {
			// An empty list is treated as background and leads to a system notification.
			return false;
		}
		// Takes the top activity of the most recent task. On current Android versions
		// getRunningTasks reports only the caller's own tasks.
		ComponentName cn = taskList.get(0).topActivity;
		String currentClassName = cn.getClassName();

		String targetClassName = "com.galdarix.uhome.healthykitchen.DCOnlyHomePage";
		// The fully qualified class name must match exactly.
		if (!TextUtils.isEmpty(currentClassName)
				&& currentClassName.equals(targetClassName)) {
			return true;
		}
		return false;
	}

	/**
	 * 设置配置模式下缓存环境中存在的油烟机
	 */
	private void setRHCacheDevs() {
		// The list is created at declaration and never reassigned in this class, so the check
		// always passes and the cache is always cleared.
		if (null != exist_range_hood) {
			exist_range_hood.clear();
		}

		// 获取重新加载出来的设备列表
		ArrayList<uSDKDevice> rh_list = uSDKDeviceManager.getSingleInstance()
				.getDeviceList(uSDKDeviceTypeConst.RANGE_HOOD);
		// A null list from the SDK leaves the cache empty.
		if (rh_list != null) {
			printList("config_device", rh_list);
			for (uSDKDevice rh : rh_list) {
				// 离线或不可用状态的设备加入缓存
				if (rh.getStatus().equals(uSDKDeviceStatusConst.STATUS_OFFLINE)
						|| rh.getStatus()
								.equals(uSDKDeviceStatusConst.STATUS_UNAVAILABLE)) {
					// Only devices already offline or unavailable at the start of pairing are
					// recorded; ONLINE and READY devices are left out.
					exist_range_hood.add(rh);
				}
			}
		}
	}

	/**
	 * 设置燃气灶缓存
	 */
	private void setGASCacheDevs() {
		// Same clearing as for the range hood cache.
		if (null != exist_gas_stove) {
			exist_gas_stove.clear();
		}

		// 获取重新加载出来的设备列表
		ArrayList<uSDKDevice> gas_list = uSDKDeviceManager.getSingleInstance()
				.getDeviceList(uSDKDeviceTypeConst.COOKING);
		if (gas_list != null) {
			printList("config_device", gas_list);
			for (uSDKDevice gas : gas_list) {
				// 离线或不可用状态的设备加入缓存
				if (gas.getStatus().equals(uSDKDeviceStatusConst.STATUS_OFFLINE)
						|| gas.getStatus()
								.equals(uSDKDeviceStatusConst.STATUS_UNAVAILABLE)) {
					// Same status rule as setRHCacheDevs, applied to cooking devices.
					exist_gas_stove.add(gas);
				}
			}
		}
	}

	/**
	 * 设置消毒柜缓存
	 */
	private void setDCCacheDevs() {
		// Same clearing as for the other caches.
		if (null != exist_disinfection_cabinet) {
			exist_disinfection_cabinet.clear();
		}

		// 获取重新加载出来的设备列表
		ArrayList<uSDKDevice> dc_list = uSDKDeviceManager.getSingleInstance()
				.getDeviceList(uSDKDeviceTypeConst.DISINFECTION_CABINET);
		if (dc_list != null) {
			printList("config_device", dc_list);
			for (uSDKDevice dc : dc_list) {
				// 离线或不可用状态的设备加入缓存
				if (dc.getStatus().equals(uSDKDeviceStatusConst.STATUS_OFFLINE)
						|| dc.getStatus().equals(
								uSDKDeviceStatusConst.STATUS_UNAVAILABLE)) {
					// Same status rule applied to disinfection cabinets.
					exist_disinfection_cabinet.add(dc);
				}
			}
		}
	}

	/**
	 * 打印设备列表
	 * 
	 * @param list
	 */
	public void printList(ArrayList<uSDKDevice> list) {
		// Entries are appended with no separator between devices, so consecutive MACs run together
		// in the log line.
		StringBuilder sb = new StringBuilder();

		for (uSDKDevice d : list) {
			sb.append(d.getDeviceMac()).append("  ,  " + "status : "+d.getStatus());
		}

		LogUtil.D("printList", "list is :" + sb.toString());
	}

	/**
	 * 打印设备列表
	 * 
	 * @param tag
	 * @param list
	 */
	public void printList(String tag, ArrayList<uSDKDevice> list) {
		// Same output as the one-argument overload, but under the caller's log tag.
		StringBuilder sb = new StringBuilder();

		for (uSDKDevice d : list) {
			sb.append(d.getDeviceMac()).append("  ,  " + "status : "+d.getStatus());
		}

		LogUtil.D(tag, "list is :" + sb.toString());
	}

	/**
	 * 配置模式下订阅在线的油烟机并广播绑定成功
	 */
	public void bindRHDevice() {
		// Re-checked here because an earlier bind in the same handler pass may already have ended
		// pairing.
		if (Constant.userInfo.getIsConfiging()) {
			LogUtil.D("config_device", "bindRHDevice");

			ArrayList<uSDKDevice> list_rh_new = uSDKDeviceManager
					.getSingleInstance().getDeviceList(
							uSDKDeviceTypeConst.RANGE_HOOD);
			if (list_rh_new != null) {
				printList("config_device", list_rh_new);
				// Per the comment below, ONLINE here marks a device this phone has not yet
				// subscribed to, which is taken to be the one just paired.
				for (uSDKDevice device : list_rh_new) {
					// 只绑定刚入网的设备：READY的设备本机已订阅过（已绑定、已解绑或绑定被拒的）
					if (device.getStatus().equals(
							uSDKDeviceStatusConst.STATUS_ONLINE)) {
						// 在这里设置
						Constant.userInfo.setIsConfiging(false);

						// The flag is already cleared, but the loop goes on, so each further
						// ONLINE range hood in the list is also subscribed and announced with its
						// own success broadcast.
						String mac = device.getDeviceMac();

						List<String> rh_list = new ArrayList<String>();
						rh_list.add(mac);

						String typeId = device.getTypeIdentifier();
						String smartLinkDevfileVersion = device
								.getSmartLinkDevfileVersion();
						String smartLinkPlatform = device
								.getSmartLinkPlatform();
						String smartLinkHardwareVersion = device
								.getSmartLinkHardwareVersion();
						String smartLinkSoftwareVersion = device
								.getSmartLinkSoftwareVersion();
						String eProtocolVer = device.getEProtocolVer();
						// The bundle carries the MAC, type id, smart-link file, platform, hardware
						// and software versions, and the protocol version, so a receiver of the
						// success broadcast can register the device.
						Bundle bundle = new Bundle();
						bundle.putString(DeviceConstant.DEVICE_CONFIG_MAC, mac);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_TYPEID,
								typeId);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLDV,
								smartLinkDevfileVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLP,
								smartLinkPlatform);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLHV,
								smartLinkHardwareVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLSV,
								smartLinkSoftwareVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_EPROTOCOL,
								eProtocolVer);

						// 在这里订阅
						uSDKNotificationCenter.defaultCenter().subscribeDevice(
								handler, rh_list);

						// Sent after subscribing, so a receiver that reacts to the broadcast can
						// already rely on status messages for this MAC reaching the handler.
						Intent rh_bind_success = new Intent(
								DeviceConstant.DEVICE_CONFIG_RH_SUCCESS);
						rh_bind_success.putExtras(bundle);

						LogUtil.D("config_device",
								"send the rh_bind_success broadcast");
						sendBroadcast(rh_bind_success);
					}
				}
			}
		}
	}

	/**
	 * 配置模式下订阅在线的燃气灶并广播绑定成功
	 */
	public void bindGASDevice() {
		// Same flow as bindRHDevice, for cooking devices; if the range hood bind ran first and
		// cleared the flag, this returns at once.
		if (Constant.userInfo.getIsConfiging()) {
			LogUtil.D("config_device", "bindGASDevice");

			ArrayList<uSDKDevice> list_gas_new = uSDKDeviceManager
					.getSingleInstance()
					.getDeviceList(uSDKDeviceTypeConst.COOKING);
			if (list_gas_new != null) {
				printList("config_device", list_gas_new);

				// Each ONLINE stove is subscribed and announced, even after the flag has been
				// cleared by an earlier one.
				for (uSDKDevice device : list_gas_new) {
					// 只绑定刚入网的设备：READY的设备本机已订阅过（已绑定、已解绑或绑定被拒的）
					if (device.getStatus().equals(
							uSDKDeviceStatusConst.STATUS_ONLINE)) {
						// 在这里设置
						Constant.userInfo.setIsConfiging(false);

						String mac = device.getDeviceMac();
						List<String> gas_list = new ArrayList<String>();
						gas_list.add(mac);

						String typeId = device.getTypeIdentifier();
						String smartLinkDevfileVersion = device
								.getSmartLinkDevfileVersion();
						String smartLinkPlatform = device
								.getSmartLinkPlatform();
						String smartLinkHardwareVersion = device
								.getSmartLinkHardwareVersion();
						String smartLinkSoftwareVersion = device
								.getSmartLinkSoftwareVersion();
						String eProtocolVer = device.getEProtocolVer();
						Bundle bundle = new Bundle();
						bundle.putString(DeviceConstant.DEVICE_CONFIG_MAC, mac);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_TYPEID,
								typeId);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLDV,
								smartLinkDevfileVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLP,
								smartLinkPlatform);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLHV,
								smartLinkHardwareVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLSV,
								smartLinkSoftwareVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_EPROTOCOL,
								eProtocolVer);

						// 在这里订阅
						uSDKNotificationCenter.defaultCenter().subscribeDevice(
								handler, gas_list);

						Intent gas_bind_success = new Intent(
								DeviceConstant.DEVICE_CONFIG_GAS_SUCCESS);
						gas_bind_success.putExtras(bundle);

						LogUtil.D("config_device",
								"send the gas_bind_success broadcast");
						sendBroadcast(gas_bind_success);
					}

				}
			}
		}
	}

	/**
	 * 配置模式下订阅在线的消毒柜并广播绑定成功
	 */
	public void bindDCDevice() {
		// Same flow as the other bind methods, for disinfection cabinets.
		if (Constant.userInfo.getIsConfiging()) {
			LogUtil.D("config_device", "bindDCDevice");

			ArrayList<uSDKDevice> list_dc_new = uSDKDeviceManager
					.getSingleInstance().getDeviceList(
							uSDKDeviceTypeConst.DISINFECTION_CABINET);
			if (list_dc_new != null) {
				printList("config_device", list_dc_new);

				// Each ONLINE cabinet in the list is subscribed and announced, as in the other
				// bind methods.
				for (uSDKDevice device : list_dc_new) {
					// 只绑定刚入网的设备：READY的设备本机已订阅过（已绑定、已解绑或绑定被拒的）
					if (device.getStatus().equals(
							uSDKDeviceStatusConst.STATUS_ONLINE)) {
						// 在这里设置
						Constant.userInfo.setIsConfiging(false);

						String mac = device.getDeviceMac();
						List<String> dc_list = new ArrayList<String>();
						dc_list.add(mac);

						String typeId = device.getTypeIdentifier();
						String smartLinkDevfileVersion = device
								.getSmartLinkDevfileVersion();
						String smartLinkPlatform = device
								.getSmartLinkPlatform();
						String smartLinkHardwareVersion = device
								.getSmartLinkHardwareVersion();
						String smartLinkSoftwareVersion = device
								.getSmartLinkSoftwareVersion();
						String eProtocolVer = device.getEProtocolVer();
						Bundle bundle = new Bundle();
						bundle.putString(DeviceConstant.DEVICE_CONFIG_MAC, mac);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_TYPEID,
								typeId);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLDV,
								smartLinkDevfileVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLP,
								smartLinkPlatform);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLHV,
								smartLinkHardwareVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_SLSV,
								smartLinkSoftwareVersion);
						bundle.putString(DeviceConstant.DEVICE_CONFIG_EPROTOCOL,
								eProtocolVer);

						// 在这里订阅
						uSDKNotificationCenter.defaultCenter().subscribeDevice(
								handler, dc_list);

						Intent dc_bind_success = new Intent(
								DeviceConstant.DEVICE_CONFIG_DC_SUCCESS);
						dc_bind_success.putExtras(bundle);

						LogUtil.D("config_device",
								"send the dc_bind_success broadcast");
						sendBroadcast(dc_bind_success);
					}
				}
			}
		}
	}

	/**
	 * @Description: 检查消毒柜状态
	 */
	public void checkDCState() {
		// The bound MAC comes from device preferences, not from Constant.userInfo.
		String dc_mac = SharedPreferencesUtil.getPreference(
				getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
		// With no bound cabinet nothing is broadcast.
		if (dc_mac == null || dc_mac.equals("")) {
			return;
		}
		uSDKDevice dc_device = uSDKDeviceManager.getSingleInstance()
				.getDeviceByMac(dc_mac);
		List<String> bind_dc = new ArrayList<String>();
		bind_dc.add(dc_mac);
		// A MAC the SDK has not discovered yet gives null, and then no broadcast is sent, not even
		// the offline one.
		if (dc_device != null) {
			if (dc_device.getStatus() != null && !dc_device.getStatus().equals("")) {
				// 订阅状态如果不为空
				if (dc_device.getStatus().equals(uSDKDeviceStatusConst.STATUS_ONLINE)) {
					// The result is only logged. A failed subscription is attempted again on the
					// next list-change or status-change message, because this check runs on both.
					uSDKErrorConst result = uSDKNotificationCenter
							.defaultCenter().subscribeDevice(handler, bind_dc);
					LogUtil.D(tag, "非配置状态下,指定消毒柜设备二次订阅结果为：" + result);
				} else if (dc_device.getStatus().equals(
						uSDKDeviceStatusConst.STATUS_READY)) {
					// READY means subscribed, so the attribute map is expected to hold current
					// device values.
					HashMap<String, uSDKDeviceAttribute> dc_info = dc_device
							.getAttributeMap();
					if (dc_info != null && !dc_info.isEmpty()) {
						Intent intent = new Intent(
								DeviceConstant.DEVICE_DC_INFO);
						// The analyzer is a singleton, so its auto-alert flag survives between
						// calls. Clearing it after showing alert 10 makes each raised flag produce
						// one alert.
						DesinfectionCabinetDataAnalysis analysis = DesinfectionCabinetDataAnalysis
								.getInstance();
						HashMap<Integer, Integer> dc_analysis = analysis
								.analysisData(dc_info);
						// 判断是否是自动跟踪消毒后显示的状态
						// 如果是自动跟踪消毒，那么会提醒用户
						if (analysis.getHasAutoAlert()) {
							showAlertNotify(10);
							analysis.setHasAutoAlert(false);
						}
						Bundle bundle = new Bundle();
						// The data map is sent as a serializable HashMap<Integer, Integer>, so
						// receivers must read it under this exact key.
						bundle.putSerializable("desinfectioncabinetdata",
								dc_analysis);
						intent.putExtras(bundle);
						sendBroadcast(intent);
					} else {
						// READY with an empty or missing attribute map is reported as online
						// without data.
						Intent intent = new Intent(
								DeviceConstant.DEVICE_DC_ONLINE);
						sendBroadcast(intent);
					}
				} else {
					// Any other non-empty status, such as offline or unavailable, is reported as
					// offline.
					Intent intent = new Intent(
							DeviceConstant.DEVICE_DC_OFFLINE);
					sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * @Description: 检查油烟机状态
	 */
	public void checkRHState() {
		// Same flow as checkDCState. Here the data broadcast goes out before alert 11 is shown, so
		// the page gets the data even when the alert is suppressed.
		String rh_mac = SharedPreferencesUtil.getPreference(
				getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_RANGE_HOOD_MAC);
		if (rh_mac == null || rh_mac.equals("")) {
			return;
		}
		uSDKDevice rh_device = uSDKDeviceManager.getSingleInstance()
				.getDeviceByMac(rh_mac);
		List<String> bind_rh = new ArrayList<String>();
		bind_rh.add(rh_mac);
		if (rh_device != null) {
			if (rh_device.getStatus() != null && !rh_device.getStatus().equals("")) {
				// 订阅状态如果不为空
				if (rh_device.getStatus().equals(uSDKDeviceStatusConst.STATUS_ONLINE)) {
					uSDKErrorConst result = uSDKNotificationCenter
							.defaultCenter().subscribeDevice(handler, bind_rh);
					LogUtil.D(tag, "非配置状态下,指定油烟机设备二次订阅结果为：" + result);
				} else if (rh_device.getStatus().equals(
						uSDKDeviceStatusConst.STATUS_READY)) {
					HashMap<String, uSDKDeviceAttribute> rh_info = rh_device
							.getAttributeMap();
					if (rh_info != null && !rh_info.isEmpty()) {
						RangeHoodDataAnalysis analysis_rh = RangeHoodDataAnalysis
								.getInstance();
						HashMap<Integer, Integer> rh_analysis = analysis_rh
								.analysisData(rh_info);

						Intent intent = new Intent(DeviceConstant.DEVICE_RH_INFO);
						Bundle bundle = new Bundle();
						bundle.putSerializable("rangehooddata", rh_analysis);
						intent.putExtras(bundle);
						sendBroadcast(intent);
						// The flag is cleared after the alert so the same condition does not alert
						// again on the next refresh unless the analyzer raises it anew.
						if (analysis_rh.isHasAlert()) {
							showAlertNotify(11);
							analysis_rh.setHasAlert(false);
						}

					} else {
						Intent intent = new Intent(
								DeviceConstant.DEVICE_RH_ONLINE);
						sendBroadcast(intent);
					}
				} else {
					Intent intent = new Intent(
							DeviceConstant.DEVICE_RH_OFFLINE);
					sendBroadcast(intent);
				}
			}
		}
	}

	/** use for test
	 * 模拟有关灶头干烧的解析数据
	 */
	public void checkGASStateTest() {
		// Simulates a left-burner dry-boil with a hand-built data map instead of device
		// attributes, then drives the same alert and broadcast path as checkGASState.
		LogUtil.D("gasStoveLeftFire", "checkGASStateTest：");
		HashMap<Integer, Integer> gs_analysis = new HashMap<>();
		// The keys and values come from GasStoveConstant; the left temperature of 100 is part of
		// the simulated reading.
		gs_analysis.put(GasStoveConstant.GAS_STOVE_COOKINGRANGE_VALUE, GasStoveConstant.GAS_STOVE_COOKINGRANGE_LEFT);
		gs_analysis.put(GasStoveConstant.GAS_STOVE_LEFT_POWER_VALUE, GasStoveConstant.GAS_STOVE_POWER_LOW);
		gs_analysis.put(GasStoveConstant.GAS_STOVE_RIGHT_POWER_VALUE, GasStoveConstant.GAS_STOVE_POWER_NONE);
		gs_analysis.put(GasStoveConstant.GAS_STOVE_LEFT_TEMP_VALUE, 100);
		// Shows alert 3 only when NOTIFY_GAS_STOVE_DRY is enabled, as with a real reading.
		showAlertNotify(3);
		GSDataAnalysis analysis_gs = GSDataAnalysis.getInstance();
		// Clears the pending dry alert and sets the drying state on the shared analyzer, so later
		// real readings start from this state.
		analysis_gs.setHasLeftDryAlert(false);
		analysis_gs.setIsLeftDrying(true);
		Intent intent_gs = new Intent(DeviceConstant.DEVICE_GS_INFO);
		Bundle bundle_gs = new Bundle();

		bundle_gs.putSerializable("gasstovedata", gs_analysis);
		intent_gs.putExtras(bundle_gs);
		sendBroadcast(intent_gs);
	}

	/**
	 * @Description: 检查燃气灶状态
	 */
	public void checkGASState() {
		// Same lookup, status split and broadcasts as the other check methods, with thirteen alert
		// flags to consume.
		String gas_mac = SharedPreferencesUtil.getPreference(
				getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_GAS_STOVE_MAC);
		LogUtil.D(tag, "gas_mac：" + gas_mac);
		if (gas_mac == null || gas_mac.equals("")) {
			return;
		}
		uSDKDevice gas_device = uSDKDeviceManager.getSingleInstance()
				.getDeviceByMac(gas_mac);
		List<String> bind_gas = new ArrayList<String>();
		bind_gas.add(gas_mac);
		if (gas_device != null) {
			if (gas_device.getStatus() != null && !gas_device.getStatus().equals("")) {
				// 订阅状态如果不为空
				if (gas_device.getStatus().equals(
						uSDKDeviceStatusConst.STATUS_ONLINE)) {
					uSDKErrorConst result = uSDKNotificationCenter
							.defaultCenter().subscribeDevice(handler, bind_gas);
					LogUtil.D(tag, "非配置状态下,指定燃气灶设备二次订阅结果为：" + result);
				} else if (gas_device.getStatus().equals(
						uSDKDeviceStatusConst.STATUS_READY)) {
					HashMap<String, uSDKDeviceAttribute> gas_info = gas_device
							.getAttributeMap();
					if (gas_info != null && !gas_info.isEmpty()) {
						GSDataAnalysis analysis_gs = GSDataAnalysis
								.getInstance();
						HashMap<Integer, Integer> gs_analysis = analysis_gs
								.analysisData(gas_info);
						LogUtil.D(tag, "燃气灶解数据为：" + gs_analysis.toString());
						// The flags are handled in this fixed order: 3, 1, 7, 5, 4, 2, 8, 6, 9,
						// 12, 13, 14, 15, and several may fire in one call. In the background each
						// replaces notification 0, so if the left dry-boil and gas flags are both
						// set, only the gas text (9) stays visible, though both are saved to the
						// database.
						if (analysis_gs.getHasLeftDryAlert()) {
							showAlertNotify(3);
							analysis_gs.setHasLeftDryAlert(false);
						}
						if (analysis_gs.getHasLeftDryCancelAlert()) {
							showAlertNotify(1);
							analysis_gs.setHasLeftDryCancelAlert(false);
						}
						if (analysis_gs.getHasRightDryAlert()) {
							showAlertNotify(7);
							analysis_gs.setHasRightDryAlert(false);
						}
						if (analysis_gs.getHasRightDryCancelAlert()) {
							showAlertNotify(5);
							analysis_gs.setHasRightDryCancelAlert(false);
						}
						if (analysis_gs.getHasLeftFlameoutAlert()) {
							showAlertNotify(4);
							analysis_gs.setHasLeftFlameoutAlert(false);
						}
						if (analysis_gs.getHasLeftFlameoutCancelAlert()) {
							showAlertNotify(2);
							analysis_gs.setHasLeftFlameoutCancelAlert(false);
						}
						if (analysis_gs.getHasRightFlameoutAlert()) {
							showAlertNotify(8);
							analysis_gs.setHasRightFlameoutAlert(false);
						}
						if (analysis_gs.getHasRightFlameoutCancelAlert()) {
							showAlertNotify(6);
							analysis_gs.setHasRightFlameoutCancelAlert(false);
						}
						if (analysis_gs.getHasGasoutAlert()) {
							showAlertNotify(9);
							analysis_gs.setHasGasoutAlert(false);
						}
						if (analysis_gs.getHasGASLeftExceed30Minute()) {
							showAlertNotify(12);
							LogUtil.E("AlertTag1",
									"analysis_gs.getHasGASLeftExceed30Minute()");
							analysis_gs.setHasGASLeftExceed30Minute(false);
						}
						if (analysis_gs.getHasGASLeftExceed60Minute()) {
							showAlertNotify(13);
							analysis_gs.setHasGASLeftExceed60Minute(false);
						}
						if (analysis_gs.getHasGASRightExceed30Minute()) {
							showAlertNotify(14);
							analysis_gs.setHasGASRightExceed30Minute(false);
						}
						if (analysis_gs.getHasGASRightExceed60Minute()) {
							showAlertNotify(15);
							analysis_gs.setHasGASRightExceed60Minute(false);
						}
						// The data broadcast is sent only after all pending alerts have been
						// handled.
						Intent intent_gs = new Intent(
								DeviceConstant.DEVICE_GS_INFO);
						Bundle bundle_gs = new Bundle();
						bundle_gs.putSerializable("gasstovedata", gs_analysis);
						intent_gs.putExtras(bundle_gs);
						sendBroadcast(intent_gs);
					} else {
						// READY without attributes is reported as online.
						Intent intent = new Intent(
								DeviceConstant.DEVICE_GAS_ONLINE);
						sendBroadcast(intent);
					}
				} else {
					// Any other non-empty status is reported as offline.
					Intent intent = new Intent(
							DeviceConstant.DEVICE_GAS_OFFLINE);
					sendBroadcast(intent);
				}
			}
		}
	}

	/**
	 * @Description 定义广播接收器，接收配置指令与远程登录信息
	 */
	private class UsdkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only the two actions below, so the action is never null here.
			String action = intent.getAction();
			// 获取配置模式下的广播
			if (action.equals(DeviceConstant.DEVICE_CONFIG)) {
				LogUtil.D("config_device",
						"receive start config cmd ,DEVICE_CONFIG time:"
								+ Constant.JUST_SHOW_TIMER);

				// Same on-demand loading of the user as in the handler, because pairing reads the
				// bound MAC strings.
				if (Constant.userInfo == null) {
					Constant.mUserManager = UserManager
							.getInstance(getApplicationContext());
					Constant.userInfo = Constant.mUserManager.getUser();
				}

				// 设置如果缓存中存在MAC数据，那么就不重新加载
				if (Constant.userInfo.getRHMacString().equals("")) {
					setRHCacheDevs();
				}
				if (Constant.userInfo.getDCMacString().equals("")) {
					setDCCacheDevs();
				}
				if (Constant.userInfo.getGasMacString().equals("")) {
					setGASCacheDevs();
				}

				// The Wi-Fi SSID and password for the device come from the extras of the starting
				// broadcast.
				uSDKDeviceConfigInfo info = new uSDKDeviceConfigInfo();
				info.setApSid(intent
						.getStringExtra(DeviceConstant.DEVICE_CONFIG_SSID));
				info.setApPassword(intent
						.getStringExtra(DeviceConstant.DEVICE_CONFIG_PWD));
				// Starts smart-config pairing; the SDK then announces devices joining the network
				// through the list-change subscription.
				uSDKErrorConst result = uSDKDeviceManager
						.getSingleInstance()
						.setDeviceConfigInfo(
								uSDKDeviceConfigModeConst.CONFIG_MODE_SMARTCONFIG,
								false, info);

				// The flag is set before the result is checked. On success it stays true, so the
				// next list-change message routes into the bind methods; on failure it is cleared
				// again and DEVICE_CONFIG_FAILED is sent.
				Constant.userInfo.setIsConfiging(true);

				if (result != uSDKErrorConst.RET_USDK_OK) {
					LogUtil.D(
							"config_device",
							"setDeviceConfigInfo return !uSDKErrorConst.RET_USDK_OK time:"
									+ Constant.JUST_SHOW_TIMER);
					// 配置未能启动：结束配置模式，通知绑定流程失败
					Constant.userInfo.setIsConfiging(false);
					sendBroadcast(new Intent(DeviceConstant.DEVICE_CONFIG_FAILED));
				} else {
					LogUtil.D(
							"config_device",
							"setDeviceConfigInfo return uSDKErrorConst.RET_USDK_OK time:"
									+ Constant.JUST_SHOW_TIMER);
				}
			}
			// 获取远程登录广播
			else if (action.equals(DeviceConstant.DEVICE_REMOTE_LOGIN)) {
				// The remote IP and port are read as strings from the broadcast extras.
				Bundle bundle = intent.getExtras();
				String remote_ip = bundle
						.getString("com.galdarix.uhome.device.remoteip");
				String remote_portString = bundle
						.getString("com.galdarix.uhome.device.remoteport");
				// The port must be a decimal string; a missing or non-numeric value makes parseInt
				// throw NumberFormatException out of onReceive.
				int remote_port = Integer.parseInt(remote_portString);
				// The login token is read from the app configuration preferences.
				String token = SharedPreferencesUtil.getPreference(
						getApplicationContext(),
						SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
						SharedConstant.APP_SP_TOKEN);
				// Logs in with the saved token against the given server, for the device list held
				// on the User singleton.
				uSDKErrorConst result = uSDKDeviceManager.getSingleInstance()
						.remoteUserLogin(
								token,
								remote_ip,
								remote_port,
								User.getInstance(getApplicationContext())
										.getRemote_devicelist());
				LogUtil.D(
						tag,
						"remoteUserLogin信息为"
								+ remote_ip
								+ ";"
								+ remote_port
								+ ";"
								+ User.getInstance(getApplicationContext())
										.getRemote_devicelist() + ";");
				LogUtil.D(tag, "远程登录结果为：" + result);

				// On success the list-change subscription is made again, so remote devices also
				// reach the handler; on failure the user only sees a toast.
				if (result.equals(uSDKErrorConst.RET_USDK_OK)) {
					uSDKNotificationCenter.defaultCenter()
							.subscribeDeviceListChanged(handler,
									uSDKDeviceTypeConst.ALL_TYPE);
				} else {
					SingleToast.showToast(getApplicationContext(),
							"远程登录失败，请重新登录", Toast.LENGTH_LONG);
				}
			}

		}
	}
}
