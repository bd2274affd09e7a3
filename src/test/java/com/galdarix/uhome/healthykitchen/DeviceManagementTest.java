/*
 * Exercises the appliance management screen against a CloudServer seeded with one user and their
 * bound appliances. Each test signs in through DeviceSteps and opens management through
 * AddApplianceTest.management. It then unbinds through a delete view and the confirmation dialog
 * found by DeviceSteps.dialog. After each step it checks three places: which row or placeholder
 * views are visible, the MAC strings in Constant.userInfo, and the device count the cloud holds.
 * Unbinding the last appliance leaves management for the add-device entry.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.AddApplianceTest.finish;
import static com.galdarix.uhome.healthykitchen.AddApplianceTest.management;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.dialog;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.devicemanagement.DeviceConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Device management: the bound appliances by kind, unbinding, and the way to add one. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

	/**
	 * Seeded by addUser and used by signIn in both tests.
	 */
	private static final String PHONE = "13800000006", PASSWORD = "secret6";

	@Test
	public void unbindStoveThenLastHoodOpensAddDevice() throws Exception {
		// The user gets a hood and a stove but no cabinet, so the cabinet's placeholder row is
		// expected.
		CloudServer cloud = AppHost.reset();
		cloud.addUser(PHONE, PASSWORD, "AA0000000006", DeviceConstant.RANGE_HOOD_TYPEID,
				"GG0000000006", DeviceConstant.GAS_STOVE_TYPEID);
		DCOnlyHomePage home = DeviceSteps.signIn(PHONE, PASSWORD, DCOnlyHomePage.class);
		SysSettingActivity manage = management(home);
		assertShown(manage, R.id.manage_icon_hood_rl, R.id.manage_icon_stove_rl, R.id.manage_icon_disin_no);
		assertEquals("添加家电", DeviceSteps.text(manage, R.id.manage_icon_add));
		assertTrue(manage.findViewById(R.id.manage_icon_add).isClickable());

		manage.findViewById(R.id.manage_icon_stove_del).performClick();
		tap(dialog("确认解除绑定设备？"), R.id.mydialog_bottom_form1_confirm);
		// Unbinding completes asynchronously, so the test waits for the stove's placeholder before
		// reading userInfo and the cloud.
		AppHost.idleUntil("the stove unbound", () -> manage.findViewById(R.id.manage_icon_stove_no).isShown());
		assertShown(manage, R.id.manage_icon_hood_rl, R.id.manage_icon_stove_no, R.id.manage_icon_disin_no);
		assertEquals("", Constant.userInfo.getGasMacString());
		// The hood alone remains in the cloud.
		assertEquals(1, cloud.devices(PHONE).size());

		manage.findViewById(R.id.manage_icon_hood_del).performClick();
		tap(dialog("确认解除绑定设备？"), R.id.mydialog_bottom_form1_confirm);
		// With no appliance left, management starts AddDeviceEntryActivity with "from" set to
		// "login" and finishes itself and the home page.
		AddDeviceEntryActivity entry = finish(manage, AddDeviceEntryActivity.class);
		assertEquals("login", entry.getIntent().getStringExtra("from"));
		assertTrue(manage.isFinishing());
		assertTrue(home.isFinishing());
		assertEquals("", Constant.userInfo.getRHMacString());
		assertEquals(0, cloud.devices(PHONE).size());
	}

	@Test
	public void unbindOfflineGetsTheNetworkDialogAndCancelKeepsTheAppliance() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser(PHONE, PASSWORD, "CC0000000006", DeviceConstant.DESINFECTION_CABINET_TYPEID);
		SysSettingActivity manage = management(DeviceSteps.signIn(PHONE, PASSWORD, DCOnlyHomePage.class));
		assertShown(manage, R.id.manage_icon_hood_no, R.id.manage_icon_stove_no, R.id.manage_icon_disin_rl);

		// Clearing the active network is what makes the delete view choose the network notice.
		DeviceSteps.offline();
		manage.findViewById(R.id.manage_icon_disin_del).performClick();
		Dialog notice = dialog("当前网络不可用，请查看网络连接");
		tap(notice, R.id.mydialog_bottom_form2_confirm);
		assertFalse(notice.isShowing());

		DeviceSteps.wifi("Home");
		manage.findViewById(R.id.manage_icon_disin_del).performClick();
		Dialog confirm = dialog("确认解除绑定设备？");
		tap(confirm, R.id.mydialog_bottom_form1_cancel);
		assertFalse(confirm.isShowing());
		assertShown(manage, R.id.manage_icon_disin_rl);
		assertEquals("CC0000000006", Constant.userInfo.getDCMacString());
		assertEquals(1, cloud.devices(PHONE).size());
	}

	/**
	 * Checks each view's own visibility rather than isShown, so a hidden parent does not fail it;
	 * an id absent from the layout throws a NullPointerException.
	 */
	private static void assertShown(Activity screen, int... ids) {
		for (int id : ids) {
			assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
		}
	}
}
