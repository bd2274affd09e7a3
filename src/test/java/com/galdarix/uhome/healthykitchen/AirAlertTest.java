/*
 * Checks the air-quality alarm on the home page against the range hood's fan state. The test turns
 * the hood on, flips the light on and off in its settings screen, and then feeds attribute 60900t
 * a reading of 4200 twice. With the fan running, the reading only updates the score and no dialog
 * appears. With the hood turned off, the same reading brings the AIR_ALERT dialog. alarmText reads
 * whichever dialog is newest and is shared with GasStoveTest.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.Kitchen.HOOD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.usdk.api.Simulator;
import com.galdarix.uhome.utils.WiperSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

/** Job 7: poor air with the fan off brings the "自动换风提醒" alarm; the hood's light switch has no say in it. */
@RunWith(RobolectricTestRunner.class)
public class AirAlertTest {

	/**
	 * Compared whole against alarmText in the last wait, so any change to the shown wording fails
	 * the test.
	 */
	static final String AIR_ALERT = "您当前厨房的空气质量较差，已经开启烟机为厨房换风";

	/**
	 * Yields "" when there is no dialog, when it is hidden, or when it lacks an alert_dialog_info
	 * view, so callers can test for "no alarm" with "" and never meet null.
	 */
	static String alarmText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.alert_dialog_info) != null
				? ((TextView) dialog.findViewById(R.id.alert_dialog_info)).getText().toString() : "";
	}

	@Test
	public void poorAirWithTheFanOffBringsTheAlarmWhateverTheLight() throws Exception {
		DCOnlyHomePage home = Kitchen.home(HOOD);
		// Setting 209001 to 309001 is what makes the settings entry visible, which is the wait
		// labelled "hood on".
		Simulator.setAttribute(HOOD, "209001", "309001");
		AppHost.idleUntil("hood on", () -> home.findViewById(R.id.rh_setting_rl).isShown());
		Kitchen.tap(home.findViewById(R.id.rh_setting_rl));
		RangeHoodSettingActivity settings = AppHost.follow(home, RangeHoodSettingActivity.class);
		AppHost.idleUntil("fan low", () -> "309001".equals(RangeHoodTest.hood("209004")));
		WiperSwitch light = (WiperSwitch) settings.findViewById(R.id.rh_setting_light_switch);
		// Kitchen.touch with 2, 78 and then 78, 2 flips the light on and then off, each confirmed
		// by 209002 reading 309001 and then 309000, so the light is toggled before any alarm
		// check.
		Kitchen.touch(light, 2, 78);
		AppHost.idleUntil("light on", () -> "309001".equals(RangeHoodTest.hood("209002")));
		Kitchen.touch(light, 78, 2);
		AppHost.idleUntil("light off", () -> "309000".equals(RangeHoodTest.hood("209002")));
		settings.finish();

		// 4200 shows as a score of 23; waiting for that score ensures the reading was processed
		// before the no-alarm assertion.
		Simulator.setAttribute(HOOD, "60900t", "4200");
		AppHost.idleUntil("score shown", () -> "23".equals(HomeAppliancesTest.text(home, R.id.rang_hood_score)));
		assertEquals("the fan runs: no alarm", "", alarmText());
		// The reading is lowered and the hood turned off before 4200 is set again, so the second
		// poor reading arrives only after 209004 reports 309000.
		Simulator.setAttribute(HOOD, "60900t", "300");
		Simulator.setAttribute(HOOD, "209001", "309000");
		AppHost.idleUntil("hood off", () -> "309000".equals(RangeHoodTest.hood("209004")));
		Simulator.setAttribute(HOOD, "60900t", "4200");
		AppHost.idleUntil("air alarm", () -> AIR_ALERT.equals(alarmText()));
		// The alarm leaves the home page on its range hood page.
		assertTrue(home.findViewById(R.id.viewflipper_range_hood).isShown());
	}
}
