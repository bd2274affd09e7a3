/*
 * Checks login against the fake CloudServer that AppHost.reset returns. An account with appliances
 * ends on home and passes the cloud's gateway to the SDK service. An empty account ends on the
 * add-device entry. Bad input is refused locally before any request, and a wrong password is
 * refused by the server. With the auto-login box ticked, the next start signs in by itself;
 * unticked, no password is kept. The forgotten-password link opens a web page. type fills the two
 * fields, and errorToast reads the text of the custom error toast.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, auto-login and the forgotten-password page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginWithAppliancesEndsOnHomeAndHandsTheGatewayToSdkService() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser("13800000001", "secret1", "AA0001", DeviceConstant.RANGE_HOOD_TYPEID,
				"DC0001", DeviceConstant.DESINFECTION_CABINET_TYPEID);

		LoginActivity login = AppHost.signIn("13800000001", "secret1");
		// The login screen finishes once it has started the next screen, so the test waits for
		// that.
		AppHost.idleUntil("the home screen", login::isFinishing);
		AppHost.follow(login, DCOnlyHomePage.class);
		// The gateway address from the cloud reaches SdkService, which logs the appliances in through it.
		Intent remote = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> DeviceConstant.DEVICE_REMOTE_LOGIN.equals(i.getAction())).findFirst().get();
		// The remote-login broadcast carries the gateway address and port that the fake cloud
		// hands out.
		assertEquals("127.0.0.1", remote.getStringExtra("com.galdarix.uhome.device.remoteip"));
		assertEquals("56815", remote.getStringExtra("com.galdarix.uhome.device.remoteport"));
		// The cabinet shows up in the SDK's device manager once the SDK service has logged the
		// appliances in through that gateway.
		AppHost.idleUntil("the appliances online", () -> uSDKDeviceManager.getSingleInstance()
				.getDeviceByMac("DC0001") != null);
		assertTrue(uSDKDeviceManager.getSingleInstance().getDeviceByMac("AA0001").getStatus()
				!= uSDKDeviceStatusConst.STATUS_OFFLINE);
	}

	@Test
	public void loginWithoutAppliancesEndsOnTheAddDeviceEntry() throws Exception {
		AppHost.reset().addUser("13800000002", "secret2");
		LoginActivity login = AppHost.signIn("13800000002", "secret2");
		AppHost.idleUntil("the add-device entry", login::isFinishing);
		AddDeviceEntryActivity entry = AppHost.follow(login, AddDeviceEntryActivity.class);
		// The entry is told it came from login.
		assertEquals("login", entry.getIntent().getStringExtra("from"));
	}

	@Test
	public void badInputSendsNothingAndWrongPasswordIsRefused() throws Exception {
		AppHost.reset().addUser("13800000001", "secret1");
		// An empty phone number is refused before any other check.
		LoginActivity login = AppHost.signIn("", "secret1");
		assertEquals("用户名不能为空，请输入用户名", ShadowToast.getTextOfLatestToast());
		// Each row is a phone number, a password and the toast expected: a 10-digit number, an
		// empty password and a 5-character password are each refused.
		String[][] refused = { { "1380000000", "secret1", "用户名长度不正确" }, { "13800000001", "", "密码不能为空，请输入密码" },
				{ "13800000001", "12345", "密码长度不正确" } };
		for (String[] input : refused) {
			type(login, input[0], input[1]);
			login.findViewById(R.id.login_button_layout).performClick();
			assertEquals(input[2], ShadowToast.getTextOfLatestToast());
		}
		// No progress dialog was ever shown, so none of the bad inputs sent a request.
		assertNull("no progress dialog, nothing sent", ShadowDialog.getLatestDialog());

		type(login, "13800000001", "secret2");
		login.findViewById(R.id.login_button_layout).performClick();
		// The server's refusal comes back as a toast with a custom view, read through errorToast,
		// so the test polls until it appears.
		AppHost.idleUntil("the refusal", () -> errorToast() != null);
		assertEquals("用户名密码错误", errorToast());
		// After the refusal the password field is emptied, the progress dialog is closed and no
		// screen is started.
		assertEquals("", ((EditText) login.findViewById(R.id.login_edit_passwd)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void autoLoginWithTheBoxTicked() throws Exception {
		AppHost.reset().addUser("13800000001", "secret1", "AA0001", DeviceConstant.RANGE_HOOD_TYPEID);
		LoginActivity first = AppHost.signIn("13800000001", "secret1");
		AppHost.idleUntil("the home screen", first::isFinishing);

		LoginActivity started = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With the box ticked, the password was kept and is filled in on the next start.
		assertEquals("secret1", ((EditText) started.findViewById(R.id.login_edit_passwd)).getText().toString());
		// The prefilled screen then signs in by itself and finishes without a click.
		AppHost.idleUntil("the automatic login", started::isFinishing);
		AppHost.follow(started, DCOnlyHomePage.class);
	}

	@Test
	public void untickedBoxKeepsNoPasswordAndTheNextStartWaits() throws Exception {
		AppHost.reset().addUser("13800000001", "secret1", "AA0001", DeviceConstant.RANGE_HOOD_TYPEID);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The screen is built directly here, not through AppHost.signIn, so the SDK service is
		// started by hand.
		AppHost.runSdkService();
		((CheckBox) login.findViewById(R.id.login_auto_login)).performClick();
		// The box is clicked once before typing, which unticks it, so this login keeps no
		// password.
		type(login, "13800000001", "secret1");
		login.findViewById(R.id.login_button_layout).performClick();
		AppHost.idleUntil("the home screen", login::isFinishing);
		assertEquals(DCOnlyHomePage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// The number of dialogs shown so far is recorded, so the check below can tell whether the
		// next start opened a login progress dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Idling the main looper runs any automatic login the next screen might post, before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13800000001", ((EditText) next.findViewById(R.id.login_edit_account)).getText().toString());
		// The phone number is kept, but the password is empty and the screen waits without signing
		// in.
		assertEquals("", ((EditText) next.findViewById(R.id.login_edit_passwd)).getText().toString());
		assertEquals("no login started", dialogs, ShadowDialog.getShownDialogs().size());
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	private static void type(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_edit_account)).setText(phone);
		((EditText) login.findViewById(R.id.login_edit_passwd)).setText(password);
	}

	private static String errorToast() {
		Toast toast = ShadowToast.getLatestToast();
		// The result is null when there is no toast yet, when the toast has no custom view, or
		// when that view lacks the error text view.
		TextView text = toast == null || toast.getView() == null ? null
				: (TextView) toast.getView().findViewById(R.id.err_notify_toast_network_text);
		return text == null ? null : text.getText().toString();
	}

	@Test
	public void forgottenPasswordOpensTheFindPasswordPage() throws Exception {
		AppHost.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_forget_password).performClick();
		// The forgotten-password link opens the reset screen with its own title.
		Activity reset = AppHost.follow(login, ResetPasswordActivity.class);
		assertEquals("找回密码", ((TextView) reset.findViewById(R.id.title_text)).getText().toString());
		// The web view loads the vendor's find-password page, with a return address as a query
		// parameter.
		assertEquals("http://user.vendor.example/ids/mobile/find-pwd-loginName.jsp?returnUrl=http://m.vendor.example/cn",
				shadowOf((android.webkit.WebView) reset.findViewById(R.id.resetpassword_webview)).getLastLoadedUrl());
		reset.findViewById(R.id.title_back).performClick();
		// The title back button finishes the reset screen.
		assertTrue(reset.isFinishing());
	}
}
