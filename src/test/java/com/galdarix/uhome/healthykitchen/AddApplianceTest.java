/*
 * Robolectric tests of adding appliances by smart config. The first signs in with no appliances,
 * pairs a range hood through the Wi-Fi configuration screen and names it on the success screen. It
 * checks that the home flipper has one page and that the cloud holds the binding with that name
 * and type. The second starts with a hood and adds a disinfection cabinet and then a gas stove
 * from management, covering the offline prompt and the password toggle, until management disables
 * adding. The third checks the toasts for mobile data and for a one-character SSID.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.DeviceSteps.dialog;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.start;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.tap;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.usdk.api.Simulator;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding an appliance: it joins by smart config, is bound and named on the cloud, and the home screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddApplianceTest {

	private static final String PHONE = "13800000001", PASSWORD = "secret1";

	@Test
	public void addHoodAfterLoginWithNoAppliance() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser(PHONE, PASSWORD);
		// The phone is put on a Wi-Fi network named Home, whose SSID the configuration screen then
		// shows.
		DeviceSteps.wifi("Home");
		AddDeviceEntryActivity entry = DeviceSteps.signIn(PHONE, PASSWORD, AddDeviceEntryActivity.class);
		DeviceConfigActivity config = DeviceSteps.toConfiguration(entry);
		assertEquals("Home", text(config, R.id.device_config_wifi_ssid));

		// Pairing in the Simulator is set to a range hood with this MAC before start is tapped.
		Simulator.startPairing(uSDKDeviceTypeConst.RANGE_HOOD, "AA0000000001");
		start(config, "password1");
		DeviceConfigSuccessActivity success = finish(config, DeviceConfigSuccessActivity.class);
		assertEquals("油烟机", text(success, R.id.device_config_finish_range_hood_text));
		((EditText) success.findViewById(R.id.device_config_finish_range_hood_edit)).setText("厨房油烟机");
		success.findViewById(R.id.device_config_finish_start_experience).performClick();
		// Start experience opens the home screen once naming is done.
		DCOnlyHomePage home = finish(success, DCOnlyHomePage.class);

		assertTrue(entry.isFinishing());
		assertTrue(config.isFinishing());
		ViewFlipper pages = (ViewFlipper) home.findViewById(R.id.demo_viewflipper);
		// With one bound appliance the flipper holds exactly one page, and it is the range hood's
		// page.
		assertEquals(1, pages.getChildCount());
		assertSame(home.findViewById(R.id.viewflipper_range_hood), pages.getChildAt(0));
		List<Map<String, Object>> bound = cloud.devices(PHONE);
		assertEquals(1, bound.size());
		assertEquals("AA0000000001", bound.get(0).get("mac"));
		assertEquals("厨房油烟机", bound.get(0).get("name"));
		// The binding's type is a nested map whose typeIdentifier must be the range hood type id.
		assertEquals(DeviceConstant.RANGE_HOOD_TYPEID, ((Map<?, ?>) bound.get(0).get("type")).get("typeIdentifier"));
	}

	@Test
	public void addCabinetThenStoveFromManagementUntilAllThree() throws Exception {
		CloudServer cloud = AppHost.reset();
		// The account already owns a hood, so sign-in goes straight to home.
		cloud.addUser(PHONE, PASSWORD, "AA0000000001", DeviceConstant.RANGE_HOOD_TYPEID);
		DeviceSteps.wifi("Home");
		DCOnlyHomePage home = DeviceSteps.signIn(PHONE, PASSWORD, DCOnlyHomePage.class);

		AddDeviceEntryActivity entry = addFromManagement(home);
		entry.findViewById(R.id.add_device_entry_add_linear).performClick();
		ActiveDeviceActivity active = AppHost.follow(entry, ActiveDeviceActivity.class);
		// While offline, next shows a dialog offering the network settings; confirming sends the
		// WIFI_SETTINGS intent.
		DeviceSteps.offline();
		active.findViewById(R.id.active_device_next_btn).performClick();
		tap(dialog("请先确定设备WIFI已激活，再开始绑定\n是否跳转到网络设置页？"), R.id.mydialog_bottom_form1_confirm);
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(active).getNextStartedActivity().getAction());
		// Back on Wi-Fi, the same button goes on to configuration.
		DeviceSteps.wifi("Home");
		active.findViewById(R.id.active_device_next_btn).performClick();
		DeviceConfigActivity config = AppHost.follow(active, DeviceConfigActivity.class);
		EditText password = (EditText) config.findViewById(R.id.device_config_wifi_pwd);
		// Each tap switches between plain text and password masking and flips the label between
		// 隐藏密码 and 显示密码 (hide and show password).
		config.findViewById(R.id.device_config_show_pwd).performClick();
		assertEquals("隐藏密码", text(config, R.id.device_config_show_pwd));
		assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
		config.findViewById(R.id.device_config_show_pwd).performClick();
		assertEquals("显示密码", text(config, R.id.device_config_show_pwd));
		assertSame(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());

		Simulator.startPairing(uSDKDeviceTypeConst.DISINFECTION_CABINET, "CC0000000001");
		// An empty Wi-Fi password is accepted and leads to success.
		start(config, "");
		home = name(finish(config, DeviceConfigSuccessActivity.class), "消毒柜");
		// Hood plus cabinet gives two flipper pages.
		assertEquals(2, ((ViewFlipper) home.findViewById(R.id.demo_viewflipper)).getChildCount());

		config = DeviceSteps.toConfiguration(addFromManagement(home));
		Simulator.startPairing(uSDKDeviceTypeConst.COOKING, "GG0000000001");
		start(config, "password1");
		// The success screen shows 打火灶 for the COOKING type.
		home = name(finish(config, DeviceConfigSuccessActivity.class), "打火灶");
		assertEquals(3, ((ViewFlipper) home.findViewById(R.id.demo_viewflipper)).getChildCount());
		assertEquals(3, cloud.devices(PHONE).size());

		SysSettingActivity manage = management(home);
		Button add = (Button) manage.findViewById(R.id.manage_icon_add);
		// With three appliances bound, the add button says no more appliances can be added for now
		// and is not clickable; a click starts nothing.
		assertEquals("暂时不能添加更多家电", add.getText().toString());
		assertFalse(add.isClickable());
		add.performClick();
		assertNull(shadowOf(manage).getNextStartedActivity());
	}

	@Test
	public void configurationNeedsWifiAndAnSsidOfTwoCharactersOrMore() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser(PHONE, PASSWORD);
		// On mobile data only, start shows the toast asking for network setup.
		DeviceSteps.mobileData();
		AddDeviceEntryActivity entry = DeviceSteps.signIn(PHONE, PASSWORD, AddDeviceEntryActivity.class);
		DeviceConfigActivity config = DeviceSteps.toConfiguration(entry);
		start(config, "password1");
		assertEquals("请进行网络设置", ShadowToast.getTextOfLatestToast());

		DeviceSteps.wifi("A");
		// The broadcast makes the screen read the SSID again, and the wait below confirms it shows
		// A.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.wifi.WIFI_STATE_CHANGED"));
		AppHost.idleUntil("the new SSID", () -> text(config, R.id.device_config_wifi_ssid).equals("A"));
		start(config, "password1");
		// A one-character SSID is below the allowed 2 to 31, so start refuses with a toast and
		// opens nothing.
		assertEquals("SSID长度应为2~31位", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(config).getNextStartedActivity());
	}

	/** Waits for the screen the activity opens when its work is done, and opens it. */
	static <T extends Activity> T finish(Activity from, Class<T> next) {
		// Uses peek, so the intent stays queued for follow to take and check.
		AppHost.idleUntil(next.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return AppHost.follow(from, next);
	}

	/** The success screen names the kind; start experience goes home. */
	private static DCOnlyHomePage name(DeviceConfigSuccessActivity success, String kind) {
		assertEquals(kind, text(success, R.id.device_config_finish_range_hood_text));
		success.findViewById(R.id.device_config_finish_start_experience).performClick();
		return finish(success, DCOnlyHomePage.class);
	}

	/**
	 * Opens management by tapping the manage row in the home screen's drawer.
	 */
	static SysSettingActivity management(DCOnlyHomePage home) {
		Gestures.tap(home.findViewById(R.id.homepage_left_manage_ll));
		return AppHost.follow(home, SysSettingActivity.class);
	}

	private static AddDeviceEntryActivity addFromManagement(DCOnlyHomePage home) {
		SysSettingActivity manage = management(home);
		manage.findViewById(R.id.manage_icon_add).performClick();
		// Tapping add finishes management before the entry screen opens.
		assertTrue(manage.isFinishing());
		Intent next = shadowOf(manage).peekNextStartedActivity();
		// The entry screen is told through the "from" extra that it was opened from sysSetting.
		assertEquals("sysSetting", next.getStringExtra("from"));
		return AppHost.follow(manage, AddDeviceEntryActivity.class);
	}
}
