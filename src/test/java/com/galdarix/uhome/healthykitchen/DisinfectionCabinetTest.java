/*
 * Walks the disinfection cabinet page through power on, mode picking, start and pause, and power
 * off. Each tap is confirmed by polling the cabinet's attributes from the uSDK device manager, and
 * then by the page's status, comment and button texts. pick opens the mode dialog from the bottom
 * bar and returns only once the dialog has closed. The test also checks the last cabinet info
 * broadcast sent when the page opened.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.HomeAppliancesTest.text;
import static com.galdarix.uhome.healthykitchen.Kitchen.CABINET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.devicemanagement.DesinfectionCabinetConstant;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the disinfection cabinet's power, mode picker, start and pause; its page shows the running mode. */
@RunWith(RobolectricTestRunner.class)
public class DisinfectionCabinetTest {

	/**
	 * Reads the live attribute value for the CABINET MAC; a missing device or attribute throws a
	 * NullPointerException rather than returning null.
	 */
	static String cabinet(String attribute) {
		return uSDKDeviceManager.getSingleInstance().getDeviceByMac(CABINET).getAttributeMap().get(attribute).getAttrvalue();
	}

	/** Opens the mode picker and taps one of its rows. */
	static void pick(DCOnlyHomePage home, int row) {
		Kitchen.tap(home.findViewById(R.id.desinfection_cabinet_bottom_bar_desinfection));
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// The row is tapped only after layout has given it a non-zero width.
		AppHost.idleUntil("picker drawn", () -> picker.findViewById(row).getWidth() > 0);
		Kitchen.tap(picker.findViewById(row));
		// The picker closing is how pick knows the choice was taken.
		AppHost.idleUntil("mode set", () -> !picker.isShowing());
	}

	@Test
	public void powerPickStartPauseAndThePageShowsTheMode() throws Exception {
		DCOnlyHomePage home = Kitchen.home(CABINET);
		// Keeps the last DEVICE_DC_INFO broadcast; if none was sent, info stays null and the next
		// line throws.
		Intent info = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			info = DeviceConstant.DEVICE_DC_INFO.equals(sent.getAction()) ? sent : info;
		}
		assertNotEquals("auto tracking is off", DesinfectionCabinetConstant.DEVICE_ALERT_OPEN, ((Map<?, ?>) info
				.getSerializableExtra("desinfectioncabinetdata")).get(DesinfectionCabinetConstant.DEVICE_ALERT_VALUE));
		Kitchen.tap(home.findViewById(R.id.dc_power_rl));
		AppHost.idleUntil("cabinet on", () -> home.findViewById(R.id.desinfection_cabinet_bottom_bar).isShown());
		// Power on sets 20B000 to 30B001 and brings the bottom bar with its start button labelled
		// 开始.
		assertEquals("30B001", cabinet("20B000"));
		assertEquals("开始", text(home, R.id.desinfection_cabinet_bottom_bar_start));

		pick(home, R.id.desinfection_cabinet_drying_layout);
		AppHost.idleUntil("drying", () -> "30B007".equals(cabinet("20B007")));
		assertEquals("烘干", text(home, R.id.desinfection_cabinet_status_text));
		assertEquals("消毒柜正在烘干\r\n请勿开门，以免烫伤", text(home, R.id.desinfection_cabinet_comment));
		// While a mode runs, the start button reads 暂停 and acts as pause.
		assertEquals("暂停", text(home, R.id.desinfection_cabinet_bottom_bar_start));

		// Pausing sets 20B007 back to 30B000 but keeps the chosen program. The next tap resumes
		// drying (30B007) without going through the picker again.
		Kitchen.tap(home.findViewById(R.id.desinfection_cabinet_bottom_bar_start));
		AppHost.idleUntil("paused", () -> "30B000".equals(cabinet("20B007"))
				&& "开始".equals(text(home, R.id.desinfection_cabinet_bottom_bar_start)));
		assertEquals("消毒柜已选择烘干程序\r\n点击开始进行工作", text(home, R.id.desinfection_cabinet_comment));
		Kitchen.tap(home.findViewById(R.id.desinfection_cabinet_bottom_bar_start));
		AppHost.idleUntil("drying again", () -> "30B007".equals(cabinet("20B007")));

		// Picking disinfection while drying runs switches 20B007 straight to 30B006, and the pause
		// and resume cycle is repeated for it.
		pick(home, R.id.desinfection_cabinet_desinfection_layout);
		AppHost.idleUntil("disinfecting", () -> "30B006".equals(cabinet("20B007"))
				&& "消毒".equals(text(home, R.id.desinfection_cabinet_status_text)));
		assertEquals("消毒柜正在消毒\r\n请勿开门，以免烫伤", text(home, R.id.desinfection_cabinet_comment));
		Kitchen.tap(home.findViewById(R.id.desinfection_cabinet_bottom_bar_start));
		AppHost.idleUntil("paused", () -> "30B000".equals(cabinet("20B007")));
		Kitchen.tap(home.findViewById(R.id.desinfection_cabinet_bottom_bar_start));
		AppHost.idleUntil("disinfecting again", () -> "30B006".equals(cabinet("20B007"))
				&& "暂停".equals(text(home, R.id.desinfection_cabinet_bottom_bar_start)));

		// Power off sets 20B000 to 30B000, hides the bottom bar and shows the power view again.
		Kitchen.tap(home.findViewById(R.id.desinfection_cabinet_bottom_bar_power));
		AppHost.idleUntil("cabinet off", () -> "30B000".equals(cabinet("20B000")) && home.findViewById(R.id.dc_power_rl).isShown());
		assertFalse(home.findViewById(R.id.desinfection_cabinet_bottom_bar).isShown());
		assertEquals("点击电源按钮开启消毒柜", text(home, R.id.desinfection_cabinet_comment));
	}
}
