/*
 * Holds app-wide mutable statics that other code reads and writes directly: the current user and
 * its manager, a fixed build flag, a countdown value used only in logs, and four alert switches
 * that start switched on.
 */
package com.galdarix.uhome.constant;

import com.galdarix.uhome.usermanagement.User;
import com.galdarix.uhome.usermanagement.UserManager;

/**
 * 全局共享的状态
 */
public class Constant {
	/** 当前用户，空时各处从mUserManager重新取得 */
	public static User userInfo;
	public static UserManager mUserManager;

	/** 只有消毒柜的版本；本版本有油烟机、燃气灶和消毒柜 */
	public static final boolean VERSION_DC_ONLY = false;

	/** 配置倒计时的当前值，只用于日志 */
	public static int JUST_SHOW_TIMER = 0;

	// 提醒开关，默认打开（与SharedPreferences中未保存时的默认值一致）
	public static boolean NOTIFY_GAS_STOVE_DRY = true;
	public static boolean NOTIFY_GAS_STOVE_SHUT_DOWN = true;
	public static boolean NOTIFY_DC_AUTO_OPEN = true;
	public static boolean NOTIFY_RH_AUTO_CLEAN = true;
}
