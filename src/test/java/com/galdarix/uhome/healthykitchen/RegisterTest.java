/*
 * Covers registration from the login screen against the fake cloud. The main test checks the three
 * input refusals and the agreement box, and that ticking the agreement enables the next button. A
 * valid registration then gets a success dialog, a code in the cloud and exactly one activation
 * screen with a counting resend button. The other two tests cover a phone that already has an
 * account, and a reply that arrives after the register screen was destroyed.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register from the login screen: the input checks, the agreement, the cloud account and the activation screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * One phone number is shared by the tests; the cloud holds a code for it only after a
	 * registration request reaches it.
	 */
	private static final String PHONE = "13912345678";

	@Test
	public void registerChecksInputAgreesAndOpensActivationOnce() throws Exception {
		CloudServer cloud = AppHost.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_reg_layout).performClick();
		RegisterActivity register = AppHost.follow(login, RegisterActivity.class);
		CheckBox agreed = (CheckBox) register.findViewById(R.id.activeaccount_checkboxid);
		assertTrue(agreed.isChecked());
		assertTrue(register.xiayibu.isEnabled());

		// Each row holds the phone, password, confirmation and expected toast: a ten-digit phone,
		// a five-character password, and two passwords that differ.
		String[][] refused = { { "1391234567", "secret1", "secret1", "请输入正确的手机号码" },
				{ PHONE, "12345", "12345", "请正确输入密码" }, { PHONE, "secret1", "secret2", "两次密码不匹配" } };
		for (String[] input : refused) {
			type(register, input[0], input[1], input[2]);
			register.xiayibu.performClick();
			assertEquals(input[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused inputs reached the cloud.
		assertNull(cloud.code(PHONE));

		agreed.performClick();
		assertFalse(register.xiayibu.isEnabled());
		register.findViewById(R.id.activeaccount_yonghuxieyi).performClick();
		// The intent is peeked, not taken, so follow can still start the agreement from it, and
		// the same intent is passed back with the result below.
		Intent toAgreement = shadowOf(register).peekNextStartedActivity();
		AgreementActivity agreement = AppHost.follow(register, AgreementActivity.class);
		agreement.findViewById(R.id.agreement_tongyi).performClick();
		assertTrue(agreement.isFinishing());
		// Delivers the agreement's result to register by hand, which must tick the box again and
		// re-enable the button.
		shadowOf(register).receiveResult(toAgreement, shadowOf(agreement).getResultCode(),
				shadowOf(agreement).getResultIntent());
		assertTrue(agreed.isChecked());
		assertTrue(register.xiayibu.isEnabled());

		type(register, PHONE, "secret1", "secret1");
		register.xiayibu.performClick();
		// dialogText stays null until a dialog is showing, so it can be polled until the success
		// title appears.
		AppHost.idleUntil("the success dialog", () -> "注册成功".equals(dialogText(R.id.mydialog_bottom_form2_title)));
		assertNotNull(cloud.code(PHONE));
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_bottom_form2_confirm).performClick();
		AppHost.idleUntil("register to close", register::isFinishing);
		ActiveAccountActivity active = AppHost.follow(register, ActiveAccountActivity.class);
		// follow took the one started activity; a second start would show up here.
		assertNull("the activation screen opens once", shadowOf(register).getNextStartedActivity());

		// From registration the resend button waits for its countdown.
		TextView resend = (TextView) active.findViewById(R.id.activeaccount_daojishi);
		// The resend text ends with the seconds unit while counting down, and the button stays
		// disabled meanwhile.
		AppHost.idleUntil("the countdown", () -> resend.getText().toString().endsWith("秒"));
		assertFalse(resend.isEnabled());
	}

	@Test
	public void registeredPhoneGetsItsDialog() throws Exception {
		// The account is seeded with no device, so the phone is already registered.
		AppHost.reset().addUser(PHONE, "secret1");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, PHONE, "other12", "other12");
		register.xiayibu.performClick();
		AppHost.idleUntil("the dialog", () -> "该手机号已经注册，是否登录".equals(dialogText(R.id.mydialog_bottom_form1_text)));
		ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_bottom_form1_confirm).performClick();
		// Confirming the dialog finishes register without starting another screen.
		assertTrue(register.isFinishing());
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void replyThatComesAfterTheScreenIsGoneIsDropped() throws Exception {
		CloudServer cloud = AppHost.reset();
		// The controller is kept so the activity can be torn down while its request is still out.
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
		type(screen.get(), PHONE, "secret1", "secret1");
		screen.get().xiayibu.performClick();
		// a rotation while the registration waits for the cloud
		screen.pause().stop().destroy();
		// Lets the cloud's reply arrive after the screen is destroyed; the test passes if handling
		// it throws nothing and the cloud still holds a code.
		AppHost.idleUntilAnswered();
		assertNotNull(cloud.code(PHONE));
	}

	private static void type(Activity register, String phone, String password, String confirm) {
		((EditText) register.findViewById(R.id.register_shoujihaoma)).setText(phone);
		((EditText) register.findViewById(R.id.register_mima)).setText(password);
		((EditText) register.findViewById(R.id.register_querenmima)).setText(confirm);
	}

	/**
	 * Returns null when no dialog exists, when the latest one is hidden, or when it lacks the
	 * view, so callers can poll it safely.
	 */
	private static String dialogText(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(id);
		return text == null ? null : text.getText().toString();
	}
}
