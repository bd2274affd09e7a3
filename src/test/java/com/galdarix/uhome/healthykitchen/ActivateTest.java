/*
 * Robolectric tests of account activation. The first registers a number, signs in with it and is
 * sent to the activation screen. There it resends the code, checks the countdown, and tries an
 * empty code, a five-digit code and a wrong code against their error dialogs. It then enters the
 * right code and follows the saved-account login on to the add-device entry. The second destroys
 * the activation screen while first a resend and then an activation wait for CloudServer, and
 * checks that the account still ends up activated.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.usermanagement.UserConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An account registered but not activated: logging in leads to activation, which takes the cloud's code. */
@RunWith(RobolectricTestRunner.class)
public class ActivateTest {

	private static final String PHONE = "13712345678";

	@Test
	public void loginLeadsToActivationWhichResendsAndTakesTheCode() throws Exception {
		CloudServer cloud = AppHost.reset();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.register_shoujihaoma)).setText(PHONE);
		((EditText) register.findViewById(R.id.register_mima)).setText("secret1");
		((EditText) register.findViewById(R.id.register_querenmima)).setText("secret1");
		register.xiayibu.performClick();
		// Registration makes CloudServer hold a code for the number; the first code is kept to
		// show that the resend produces a different one.
		AppHost.idleUntil("registration", () -> cloud.code(PHONE) != null);
		String first = cloud.code(PHONE);

		LoginActivity login = AppHost.signIn(PHONE, "secret1");
		// Signing in with an account that is not activated opens the activation screen instead of
		// home.
		AppHost.idleUntil("the activation screen", () -> org.robolectric.Shadows.shadowOf(login)
				.peekNextStartedActivity() != null);
		ActiveAccountActivity active = AppHost.follow(login, ActiveAccountActivity.class);
		TextView resend = (TextView) active.findViewById(R.id.activeaccount_daojishi);
		assertTrue(resend.isEnabled());
		resend.performClick();
		// The dialog says the code was sent to PHONE.
		AppHost.idleUntil("the new code", () -> ("验证码已发送到" + PHONE + "，请查看手机").equals(dialogText()));
		String code = cloud.code(PHONE);
		assertNotEquals(first, code);
		// Resend stays disabled while the countdown runs, and its text ends in seconds.
		assertFalse(resend.isEnabled());
		AppHost.idleUntil("the countdown", () -> resend.getText().toString().endsWith("秒"));

		EditText input = (EditText) active.findViewById(R.id.activeaccount_yanzhengma);
		TextView done = (TextView) active.findViewById(R.id.activeaccount_wanchengbutton);
		// Changes only the first character, 1 to 2 and anything else to 1, so the code keeps its
		// length but is wrong; for example 482913 becomes 182913.
		String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
		// Each pair is an input and the dialog text it should produce: an empty code, a
		// five-character code rejected as incorrect, and the wrong code, which ends as "activation
		// failed".
		String[][] refused = { { "", "请输入验证码" }, { "12345", "您输入的验证码不正确" }, { wrong, "激活失败，请重新激活" } };
		for (String[] attempt : refused) {
			input.setText(attempt[0]);
			done.performClick();
			AppHost.idleUntil(attempt[1], () -> attempt[1].equals(dialogText()));
			// Each dialog is closed and its closing awaited before the next attempt, so dialogText
			// reads the new dialog and not the previous one.
			ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_bottom_form2_confirm).performClick();
			AppHost.idleUntil("the dialog to close", () -> dialogText() == null);
		}

		input.setText(code);
		done.performClick();
		// The right code finishes the screen and shows the activation-succeeded toast.
		AppHost.idleUntil("activation", active::isFinishing);
		assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
		// Back at login, with the saved account: it signs in by itself and, active now, has no appliances yet.
		LoginActivity again = AppHost.follow(active, LoginActivity.class);
		// Login finishes by itself after the automatic sign-in, with no tap on the login button.
		AppHost.idleUntil("the add-device entry", again::isFinishing);
		assertNotNull(AppHost.follow(again, AddDeviceEntryActivity.class));
	}

	@Test
	public void repliesThatComeAfterTheScreenIsGoneAreDropped() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser(PHONE, "secret1");
		// Extras that the activation screen reads: the phone number, and the screen to go to
		// afterwards, here the home page.
		Intent intent = new Intent().putExtra(UserConstant.USER_PHONE_NUM, PHONE)
				.putExtra(UserConstant.WHERE_TO_GO, UserConstant.TO_HOME_PAGE);
		// the screen is destroyed (a rotation) while the resend, then the activation, waits for the cloud
		ActivityController<ActiveAccountActivity> screen = Robolectric.buildActivity(ActiveAccountActivity.class, intent)
				.setup();
		screen.get().findViewById(R.id.activeaccount_daojishi).performClick();
		screen.pause().stop().destroy();
		// Lets the resend reply reach the main looper after the screen is destroyed; the test
		// fails if handling it throws.
		AppHost.idleUntilAnswered();
		screen = Robolectric.buildActivity(ActiveAccountActivity.class, intent).setup();
		((EditText) screen.get().findViewById(R.id.activeaccount_yanzhengma)).setText(cloud.code(PHONE));
		screen.get().findViewById(R.id.activeaccount_wanchengbutton).performClick();
		screen.pause().stop().destroy();
		AppHost.idleUntilAnswered();
		// The code is gone, so the activation reached the cloud even though its screen had already
		// been destroyed.
		assertNull(cloud.code(PHONE));
		assertNotNull(AppHost.follow(screen.get(), LoginActivity.class));
	}

	/**
	 * Returns the text of the newest bottom dialog, or null when none is showing, so waits can
	 * also detect that a dialog has closed.
	 */
	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null || !dialog.isShowing() ? null
				: (TextView) dialog.findViewById(R.id.mydialog_bottom_form2_text);
		return text == null ? null : text.getText().toString();
	}
}
