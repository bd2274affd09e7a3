package com.galdarix.uhome.healthykitchen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.devicemanagement.DeviceConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** The appliance tests' user: signs in with appliances bound, taps, slides and says which screen is in front. */
final class Kitchen {
	static final String HOOD = "C89346A00001", STOVE = "C89346A00002", CABINET = "C89346A00003";
	static final String PHONE = "13912345678", PASSWORD = "kitchen1";

	private Kitchen() {
	}

	/** Signs in with these appliances (HOOD, STOVE, CABINET) bound; home once every bound page shows its report. */
	static DCOnlyHomePage home(String... macs) throws Exception {
		CloudServer cloud = AppHost.reset();
		List<String> pairs = new ArrayList<String>();
		for (String mac : macs) {
			pairs.add(mac);
			pairs.add(mac.equals(HOOD) ? DeviceConstant.RANGE_HOOD_TYPEID
					: mac.equals(STOVE) ? DeviceConstant.GAS_STOVE_TYPEID : DeviceConstant.DESINFECTION_CABINET_TYPEID);
		}
		cloud.addUser(PHONE, PASSWORD, pairs.toArray(new String[0]));
		LoginActivity login = AppHost.signIn(PHONE, PASSWORD);
		AppHost.idleUntil("home opens", () -> shadowOf(login).peekNextStartedActivity() != null);
		DCOnlyHomePage home = AppHost.follow(login, DCOnlyHomePage.class);
		List<String> bound = java.util.Arrays.asList(macs);
		AppHost.idleUntil("appliances report", () -> (!bound.contains(HOOD) || hidden(home, R.id.rh_offline_status))
				&& (!bound.contains(STOVE) || hidden(home, R.id.gas_stove_offline_status))
				&& (!bound.contains(CABINET) || hidden(home, R.id.desinfection_offline_status)));
		inFront(home);
		return home;
	}

	static boolean hidden(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() != View.VISIBLE;
	}

	/** Tells the phone which activity is on top of the task (getRunningTasks answers it). */
	static void inFront(Activity activity) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity == null ? new ComponentName("com.android.launcher", "com.android.launcher.Launcher")
				: activity.getComponentName();
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** What the phone does to an activity that has finished: pauses and stops it. */
	static void leave(Activity activity) {
		new Instrumentation().callActivityOnPause(activity);
		new Instrumentation().callActivityOnStop(activity);
	}

	/** A finger press and release on the view, given to its window as the screen gives it. */
	static void tap(View view) {
		touch(view, 4, 4);
	}

	/** Presses at (fromX, 4) of the view and lets go at (toX, 4) after a quick move: a fling, or a slide of a switch. */
	static void touch(View view, float fromX, float toX) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View window = view.getRootView();
		float y = at[1] + 4;
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fromX, y, 0));
		if (fromX != toX) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, at[0] + (fromX + toX) / 2, y, 0));
		}
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, at[0] + toX, y, 0));
	}
}
