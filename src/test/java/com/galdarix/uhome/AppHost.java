package com.galdarix.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.devicemanagement.SdkService;
import com.galdarix.uhome.healthykitchen.LoginActivity;
import com.galdarix.uhome.healthykitchen.R;
import com.galdarix.uhome.network_adapter.ConnectionManager;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.uAnalytics.report.SessionManager;
import com.galdarix.uhome.usdk.api.Simulator;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the phone does in the host's place for the tests: clean state, the looper, started activities and services. */
public final class AppHost {

	/** Singletons the app keeps across screens; a new test starts without them, as a new process would. */
	private static final String[][] SINGLETONS = {
			{ "com.galdarix.uhome.usermanagement.User", "user" },
			{ "com.galdarix.uhome.usermanagement.UserManager", "userManager" },
			{ "com.galdarix.uhome.devicemanagement.DeviceManager", "deviceManager" },
			{ "com.galdarix.uhome.devicemanagement.RHManager", "instance" },
			{ "com.galdarix.uhome.devicemanagement.RangeHoodDataAnalysis", "uniqueInstance" },
			{ "com.galdarix.uhome.devicemanagement.GSDataAnalysis", "uniqueInstance" },
			{ "com.galdarix.uhome.devicemanagement.DesinfectionCabinetDataAnalysis", "uniqueInstance" },
			{ "com.galdarix.uhome.uAnalytics.db.EventStore", "instance" },
			{ "com.galdarix.uhome.uAnalytics.report.SessionManager", "sessionId" } };

	private AppHost() {
	}

	public static CloudServer reset() throws Exception {
		CloudServer cloud = CloudServer.start();
		cloud.reset();
		Simulator.reset();
		Constant.userInfo = null;
		Constant.mUserManager = null;
		for (String[] singleton : SINGLETONS) {
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		SessionManager.setStartDataPending(true);
		SessionManager.setUserId(null, "");
		// A new analytics thread too, once the last one has ended: its tasks would run on with the last test's context.
		Field analytics = MobEvent.class.getDeclaredField("handler");
		analytics.setAccessible(true);
		Looper last = ((Handler) analytics.get(null)).getLooper();
		last.quit();
		last.getThread().join(10000);
		HandlerThread thread = new HandlerThread("MobEvent");
		thread.start();
		analytics.set(null, new Handler(thread.getLooper()));
		return cloud;
	}

	/** Runs the main looper until the condition holds (the app's HTTP and SDK work answers there), at most 10 s. */
	public static void idleUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			SystemClock.sleep(20);
		}
	}

	/** Runs the main looper until every HTTP request of the app has answered there. */
	public static void idleUntilAnswered() throws Exception {
		Field active = ConnectionManager.class.getDeclaredField("active");
		active.setAccessible(true);
		List<?> running = (List<?>) active.get(ConnectionManager.getInstance());
		idleUntil("the cloud's replies", running::isEmpty);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the activity that `from` started last, as the phone would; fails if it started another one. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Runs SdkService, which LoginActivity asks for, as the phone would. */
	public static SdkService runSdkService() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("SdkService was not started", intent);
		return Robolectric.buildService(SdkService.class, intent).create().startCommand(0, 1).get();
	}

	/** Starts the app at its login screen with SdkService running, types the account and taps login. */
	public static LoginActivity signIn(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		runSdkService();
		((EditText) login.findViewById(R.id.login_edit_account)).setText(phone);
		((EditText) login.findViewById(R.id.login_edit_passwd)).setText(password);
		login.findViewById(R.id.login_button_layout).performClick();
		return login;
	}
}
