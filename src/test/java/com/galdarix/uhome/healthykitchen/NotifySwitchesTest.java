/*
 * Turns off the stove's dry-burn notification on the drawer's notification screen and checks that
 * the choice persists. On reopening, that switch is still off while the flame-out switch stays on.
 * A dry-burn report then still updates the home page but raises no alarm and stores no message,
 * whereas a flame-out report does both. With only a stove bound, the disinfection cabinet's rows
 * are expected to be gone.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.Kitchen.STOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.usdk.api.Simulator;
import com.galdarix.uhome.utils.WiperSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the drawer's notification switches are saved and honoured; unbound appliances' sections are hidden. */
@RunWith(RobolectricTestRunner.class)
public class NotifySwitchesTest {

	@Test
	public void aSwitchedOffAlarmShowsAndStoresNothing() throws Exception {
		DCOnlyHomePage home = Kitchen.home(STOVE);
		NotificationCenterTest.drawer(home, R.id.homepage_left_notify_ll);
		DeviceNotifyActivity notify = AppHost.follow(home, DeviceNotifyActivity.class);
		assertTrue(notify.findViewById(R.id.device_notify_cooker_rl).isShown());
		// All four views of the disinfect section are GONE, since no cabinet is bound.
		for (int id : new int[] { R.id.device_notify_disinfect, R.id.device_notify_disinfect_underline,
				R.id.device_notify_disinfect_rl, R.id.device_notify_auto_disinfect_underline }) {
			assertEquals(View.GONE, notify.findViewById(id).getVisibility());
		}
		WiperSwitch dry = (WiperSwitch) notify.findViewById(R.id.device_notify_cooker_dry_switch);
		assertTrue(dry.getChecked());
		// Drags the switch from x 78 to x 2, right to left, which turns it off; the switches in
		// RangeHoodTest turn on with the opposite drag.
		Kitchen.touch(dry, 78, 2);
		notify.findViewById(R.id.title_back).performClick();
		assertTrue(notify.isFinishing());
		Kitchen.leave(notify);

		NotificationCenterTest.drawer(home, R.id.homepage_left_notify_ll);
		DeviceNotifyActivity again = AppHost.follow(home, DeviceNotifyActivity.class);
		assertFalse(((WiperSwitch) again.findViewById(R.id.device_notify_cooker_dry_switch)).getChecked());
		assertTrue(((WiperSwitch) again.findViewById(R.id.device_notify_cooker_flameout_switch)).getChecked());
		again.findViewById(R.id.title_back).performClick();
		Kitchen.leave(again);

		Simulator.setAttribute(STOVE, "61D00h", "31D001");
		AppHost.idleUntil("dry burn shown on the page", () -> "干烧".equals(HomeAppliancesTest.text(home, R.id.gas_stove_status)));
		// An empty alarm text means no alarm is up, while the status text above proves the report
		// did arrive.
		assertEquals("no dry burn alarm", "", AirAlertTest.alarmText());
		Simulator.setAttribute(STOVE, "61D00i", "31D001");
		AppHost.idleUntil("flame-out alarm", () -> AirAlertTest.alarmText().contains("左灶头出现意外熄火"));
		GasStoveTest.dismissAlarm();
		NotificationCenterTest.drawer(home, R.id.homepage_left_ms_rl);
		ListView list = (ListView) AppHost.follow(home, NotificationCenterActivity.class).findViewById(R.id.notificationcenterList);
		// Only the flame-out alarm was stored; the switched-off dry burn left no row.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("意外熄火报警", NotificationCenterTest.row(list, 0, R.id.notify_item_type));
	}
}
