/*
 * Application subclass that keeps a static reference to itself and, when the process starts with
 * no current user in Constant, loads one through UserManager. It then copies the four saved
 * reminder switches from one SharedPreferences file into Constant. Activities that call
 * addActivity are kept in a list, so finishActivity can close those of one class and exit can
 * close them all.
 */
package com.galdarix.uhome.utils;

import android.app.Activity;
import android.app.Application;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usermanagement.UserManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 保存打开的界面，以便按类关闭或全部退出
 */
public class MyApplication extends Application {
	/**
	 * Set in onCreate, so it is null until the Application has been created.
	 */
	private static MyApplication instance;
	/**
	 * Holds only activities passed to addActivity, in the order they were added; nothing is
	 * removed when an activity finishes on its own.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 进程直接从主页启动（如点击提醒通知）时也要有当前用户和保存的提醒开关
		if (Constant.userInfo == null) {
			Constant.mUserManager = UserManager.getInstance(getApplicationContext());
			Constant.userInfo = Constant.mUserManager.getUser();
		}
		Constant.NOTIFY_DC_AUTO_OPEN = SharedPreferencesUtil.getBooleanPreference(this, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_DC_AUTO);
		Constant.NOTIFY_GAS_STOVE_DRY = SharedPreferencesUtil.getBooleanPreference(this, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_GAS_DRY);
		Constant.NOTIFY_GAS_STOVE_SHUT_DOWN = SharedPreferencesUtil.getBooleanPreference(this, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_GAS_SHUT_DOWN);
		Constant.NOTIFY_RH_AUTO_CLEAN = SharedPreferencesUtil.getBooleanPreference(this, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_RH_AUTO_CLEAN);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** 关闭该类的所有界面 */
	public void finishActivity(Class<?> cls) {
		// Removal goes through the iterator, because removing from the list inside a for-each loop
		// would throw ConcurrentModificationException.
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// The match is on the exact class, so subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				activity.finish();
				it.remove();
			}
		}
	}

	/** 关闭所有界面；SdkService继续运行，设备提醒照常通知 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared after the loop rather than inside it, for the same reason as in
		// finishActivity.
		activityList.clear();
	}
}
