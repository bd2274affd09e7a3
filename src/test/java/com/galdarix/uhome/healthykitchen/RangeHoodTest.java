/*
 * Drives the range hood from the home screen and its settings screen, reading every effect back
 * from the hood's attributes. Power from home shows a progress dialog, then the score and status
 * text. The wind bar moves through three levels, the light and timer switches send their own
 * attributes, and a change made at the hood flips the switch back. While the hood is offline, the
 * timer switch and wind bar stay as they were, and a refused timer command shows a toast. Powering
 * off from home also finishes the settings screen.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.HomeAppliancesTest.text;
import static com.galdarix.uhome.healthykitchen.Kitchen.HOOD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.SeekBar;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.usdk.api.Simulator;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.utils.WiperSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the range hood's power from home, and its settings screen (wind, light, timer). */
@RunWith(RobolectricTestRunner.class)
public class RangeHoodTest {

	static String hood(String attribute) {
		// Reads the hood's current value through the device manager singleton; an attribute name
		// absent from the map fails with a NullPointerException.
		return uSDKDeviceManager.getSingleInstance().getDeviceByMac(HOOD).getAttributeMap().get(attribute).getAttrvalue();
	}

	@Test
	public void powerAndSettingsReachTheHoodAndReadBack() throws Exception {
		DCOnlyHomePage home = Kitchen.home(HOOD);
		Kitchen.tap(home.findViewById(R.id.rh_power_rl));
		// The latest dialog right after the tap is the progress dialog shown while the power
		// command is out.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		AppHost.idleUntil("hood on", () -> !progress.isShowing() && home.findViewById(R.id.rang_hood_score).isShown());
		assertEquals("309001", hood("209001"));
		assertEquals("100", text(home, R.id.rang_hood_score));
		assertEquals("油烟机正为您的健康努力运行", text(home, R.id.rh_status_comment));

		Kitchen.tap(home.findViewById(R.id.rh_setting_rl));
		RangeHoodSettingActivity settings = AppHost.follow(home, RangeHoodSettingActivity.class);
		Kitchen.inFront(settings);
		AppHost.idleUntil("the fan starts low", () -> "309001".equals(hood("209004")));
		SeekBar wind = (SeekBar) settings.findViewById(R.id.rh_setting_wind_seekbar);
		// Drags the bar from x 2 to half its width, which must end at progress 50 with the middle
		// wind value; the next drag to near the end gives 100 and the high value.
		Kitchen.touch(wind, 2, wind.getWidth() / 2);
		AppHost.idleUntil("middle", () -> "309002".equals(hood("209004")) && wind.getProgress() == 50);
		Kitchen.touch(wind, wind.getWidth() / 2, wind.getWidth() - 2);
		AppHost.idleUntil("high", () -> "309003".equals(hood("209004")) && wind.getProgress() == 100);
		AppHost.idleUntil("home shows it", () -> "强风".equals(text(home, R.id.rh_wind_text)));

		WiperSwitch light = (WiperSwitch) settings.findViewById(R.id.rh_setting_light_switch);
		WiperSwitch timer = (WiperSwitch) settings.findViewById(R.id.rh_setting_timer_switch);
		Kitchen.touch(light, 2, 78);
		AppHost.idleUntil("light on", () -> "309001".equals(hood("209002")));
		// The timer starts off, so the following drag turns it on.
		assertFalse(timer.getChecked());
		Kitchen.touch(timer, 2, 78);
		AppHost.idleUntil("timer on", () -> "309001".equals(hood("209003")) && home.findViewById(R.id.rh_timer_text).isShown());
		// Changing the attribute at the simulator, as if at the appliance, must turn the on-screen
		// light switch off with no touch.
		Simulator.setAttribute(HOOD, "209002", "309000");
		AppHost.idleUntil("light off at the hood shows", () -> !light.getChecked());

		Simulator.setOnline(HOOD, false);
		AppHost.idleUntil("hood offline", () -> home.findViewById(R.id.rh_offline_status).isShown());
		// While offline, dragging the timer off is refused: a toast appears and the switch stays
		// checked.
		Kitchen.touch(timer, 78, 2);
		AppHost.idleUntil("refused", () -> "操作失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(timer.getChecked());
		Kitchen.touch(wind, wind.getWidth() - 2, 2);
		// Dragging the bar down while offline ends with it back at 100 and no dialog left showing.
		AppHost.idleUntil("bar put back", () -> wind.getProgress() == 100 && !ShadowDialog.getLatestDialog().isShowing());

		Simulator.setOnline(HOOD, true);
		AppHost.idleUntil("hood back", () -> home.findViewById(R.id.rang_hood_score).isShown());
		Kitchen.inFront(home);
		Kitchen.tap(home.findViewById(R.id.rh_power_rl));
		// Powering off from home also finishes the settings screen.
		AppHost.idleUntil("hood off", () -> "309000".equals(hood("209001")) && settings.isFinishing());
		assertEquals("油烟机处于关机状态\r\n请点击电源开启", text(home, R.id.rh_status_comment));
	}
}
