/*
 * Drives a full logout through the app under Robolectric, from a signed-in account to a fresh
 * login screen. A seeded account signs in, and the home screen's drawer leads to the settings
 * screen, whose exit button raises a confirm dialog. Once settings finishes, the test checks that
 * the stored token, user id and saved password are blank. It then checks that a direct logout call
 * to the cloud with the old token gets the expected code, and that the next login screen neither
 * fills the password nor signs in by itself. The tap and logout helpers are described where they
 * are defined.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.devicemanagement.DeviceConstant;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the home screen's drawer: management, exit, confirm. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

	@Test
	public void logoutFromManagementEndsTheSessionAndShowsLogin() throws Exception {
		// Resets the host and seeds one account bound to a single range hood, so sign-in lands on
		// the home screen.
		AppHost.reset().addUser("13800000001", "secret1", "AA0001", DeviceConstant.RANGE_HOOD_TYPEID);
		LoginActivity login = AppHost.signIn("13800000001", "secret1");
		// Signing in finishes the login screen, so waiting for that means the home screen has been
		// started and can be followed.
		AppHost.idleUntil("the home screen", login::isFinishing);
		DCOnlyHomePage home = AppHost.follow(login, DCOnlyHomePage.class);
		SharedPreferences config = RuntimeEnvironment.getApplication()
				.getSharedPreferences("app_sp_configation_file_name", Context.MODE_PRIVATE);
		// The token is read before logout so it can be sent to the cloud afterwards, and it must
		// be non-empty so the later blank check proves a change.
		String token = config.getString("app_sp_accesstoken", "");
		assertNotEquals("", token);
		SharedPreferences account = RuntimeEnvironment.getApplication()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		assertEquals("saved for auto-login", "secret1", account.getString("pwd", ""));

		tap(home.findViewById(R.id.demo_fragment_iv_set_left));
		tap(home.findViewById(R.id.homepage_left_manage_ll));
		SysSettingActivity settings = AppHost.follow(home, SysSettingActivity.class);
		settings.findViewById(R.id.imageButtonExit).performClick();
		// Both this read and the one below use the latest dialog, which works because nothing else
		// opens a dialog in between.
		assertEquals("是否退出登录", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.mydialog_bottom_form1_text)).getText().toString());
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.mydialog_bottom_form1_confirm).performClick();
		// The dialog must close at once on confirm, before any looper idling.
		assertFalse("confirm closes the dialog", exit.isShowing());
		AppHost.idleUntil("the logout", settings::isFinishing);

		assertTrue(home.isFinishing());
		// The defaults here are null, so a removed key fails the test: the keys must stay present
		// and hold an empty string.
		assertEquals("", config.getString("app_sp_accesstoken", null));
		assertEquals("", config.getString("app_sp_current_userid", null));
		assertEquals("the saved password is gone", "", account.getString("pwd", ""));
		assertTrue("the cloud no longer knows the token", logout(token).contains("22100"));

		// The dialog count is taken first, so any dialog the login screen raises on its own, such
		// as an automatic sign-in, shows up as an increase.
		int dialogs = ShadowDialog.getShownDialogs().size();
		LoginActivity again = AppHost.follow(settings, LoginActivity.class);
		// Runs all pending main-thread work, so any queued sign-in would already have acted before
		// the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((EditText) again.findViewById(R.id.login_edit_passwd)).getText().toString());
		assertEquals("it does not log in by itself", dialogs, ShadowDialog.getShownDialogs().size());
		assertFalse(again.isFinishing());
		// Null here means the new login screen started no other screen.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/**
	 * Sends a down event and an up event 50 ms later at the same point (1, 1) through
	 * dispatchTouchEvent. Views that react to touch handling, not only to click listeners,
	 * therefore respond as they would to a finger.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** What the cloud answers to a logout with this token, sent as the app sends it. */
	private static String logout(String token) throws Exception {
		// Posts to the cloud's logout endpoint with the token in an accessToken header and an
		// empty JSON object as the body.
		HttpURLConnection http = (HttpURLConnection) new URL("http://api.example:9080/security/userlogout").openConnection();
		http.setRequestMethod("POST");
		http.setRequestProperty("accessToken", token);
		// setDoOutput has to come before getOutputStream, or HttpURLConnection throws a
		// ProtocolException.
		http.setDoOutput(true);
		http.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
		// getInputStream throws an IOException on an HTTP error status, so only the body of a
		// successful reply is returned; the stream is closed by try-with-resources.
		try (InputStream in = http.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
