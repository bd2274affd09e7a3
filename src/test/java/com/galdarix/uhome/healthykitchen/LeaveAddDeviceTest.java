/*
 * Checks leaving the add-device flow in two ways. A user with no appliances signs in, lands on the
 * add-device entry, and leaves through the title back button. Confirming that signs them out to
 * the login screen with auto-login cleared. A second user with a hood then signs in from that
 * login screen, goes through management to the entry, and leaves with the Back key, which returns
 * to management. Both ways first ask for confirmation in a dialog, and cancelling it starts
 * nothing.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.AddApplianceTest.finish;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.dialog;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Leaving the add-device flow: confirmed, it goes back where it came from. */
@RunWith(RobolectricTestRunner.class)
public class LeaveAddDeviceTest {

	@Test
	public void leaveToLoginByTitleBackThenToManagementByBackKey() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser("13800000004", "secret4");
		cloud.addUser("13800000005", "secret5", "AA0000000005", DeviceConstant.RANGE_HOOD_TYPEID);
		// With no appliances bound, signing in lands on the add-device entry.
		AddDeviceEntryActivity entry = DeviceSteps.signIn("13800000004", "secret4", AddDeviceEntryActivity.class);
		Context app = RuntimeEnvironment.getApplication();
		// Signing in sets the auto-login preference to "1".
		assertEquals("1", autoLogin(app));
		entry.findViewById(R.id.title_back).performClick();
		tap(dialog("确定退出绑定流程"), R.id.mydialog_bottom_form1_cancel);
		// Cancelling the dialog starts nothing and leaves the user on the entry.
		assertNull(shadowOf(entry).getNextStartedActivity());
		entry.findViewById(R.id.title_back).performClick();
		tap(dialog("确定退出绑定流程"), R.id.mydialog_bottom_form1_confirm);
		LoginActivity login = AppHost.follow(entry, LoginActivity.class);
		// Leaving to login clears the auto-login preference to an empty string, so the next start
		// does not sign in by itself. The upgrade preference is also reset to the no-upgrade
		// value.
		assertEquals("", autoLogin(app));
		assertEquals(SharedConstant.APP_SP_NO_UPGRADE, SharedPreferencesUtil.getPreference(app,
				SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_UPGRADE));

		((EditText) login.findViewById(R.id.login_edit_account)).setText("13800000005");
		((EditText) login.findViewById(R.id.login_edit_passwd)).setText("secret5");
		login.findViewById(R.id.login_button_layout).performClick();
		// This user has a hood, so the login ends on the home screen, from which the test moves to
		// the management screen.
		SysSettingActivity manage = AddApplianceTest.management(finish(login, DCOnlyHomePage.class));
		manage.findViewById(R.id.manage_icon_add).performClick();
		entry = AppHost.follow(manage, AddDeviceEntryActivity.class);
		// A full press and release of Back only brings up the confirmation dialog and does not
		// finish the entry.
		entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		entry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(entry.isFinishing());
		tap(dialog("确定退出绑定流程"), R.id.mydialog_bottom_form1_confirm);
		// Confirming goes back to the management screen the flow was opened from.
		AppHost.follow(entry, SysSettingActivity.class);
	}

	private static String autoLogin(Context app) {
		return SharedPreferencesUtil.getPreference(app, SharedConstant.SP_USER_FILE_NAME, SharedConstant.SP_AUTO_LOGIN);
	}
}
