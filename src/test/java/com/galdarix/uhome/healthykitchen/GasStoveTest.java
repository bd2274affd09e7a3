/*
 * Checks the gas stove page and how its alarms reach the user. Simulator attribute changes drive
 * the burner icons and texts, which are read through iconOf, whose drawables are top compound
 * drawables matched by resource id. While home is in front, alarms come as dialogs read by
 * AirAlertTest.alarmText and closed with dismissAlarm. After Kitchen.inFront(null), or with no
 * task of the app, they come as notifications. A notification's content intent opens home showing
 * the same alarm.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.AirAlertTest.alarmText;
import static com.galdarix.uhome.healthykitchen.HomeAppliancesTest.text;
import static com.galdarix.uhome.healthykitchen.Kitchen.STOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.usdk.api.Simulator;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the stove page follows the knobs; its alarms show a dialog on home, or a notification that opens home. */
@RunWith(RobolectricTestRunner.class)
public class GasStoveTest {

	/**
	 * Alarm texts are compared whole against dialogs and notification content.
	 */
	static final String DRY = "您家中的燃气灶左灶头出现干烧或空烧，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
	static final String FLAMEOUT = "您家中的燃气灶右灶头出现意外熄火，防干烧燃气灶为保证安全，已经为您切断气源。请检查灶具或烹饪食物情况";
	static final String GAS = "检测到您的家中有可燃气体，请及时检查燃气管道并开窗通风";
	static final String LONG_BURN = "检测到你的左灶大火力连续燃烧30分钟";

	/**
	 * Index 1 of getCompoundDrawables is the top drawable; its source resource id is compared with
	 * R.drawable ids.
	 */
	static int iconOf(DCOnlyHomePage home, int id) {
		return shadowOf(((TextView) home.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	/** Dismisses the alarm dialog on top, as the user does with its button. */
	static void dismissAlarm() {
		// Clicks cancel on the newest dialog without waiting; later checks poll with idleUntil.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_cancel).performClick();
	}

	@Test
	public void stovePageFollowsTheKnobsAndAlarmsReachTheUser() throws Exception {
		DCOnlyHomePage home = Kitchen.home(STOVE);
		Simulator.setAttribute(STOVE, "61D00b", "31D001");
		Simulator.setAttribute(STOVE, "61D00e", "31D003");
		Simulator.setAttribute(STOVE, "61D000", "180");
		// The wait matches the left temperature text built from 61D000 = 180, which also proves
		// the knob attributes were applied.
		AppHost.idleUntil("left burner high", () -> "当前烹饪温度（左灶）:180℃".equals(text(home, R.id.gas_stove_left_temp)));
		assertEquals(R.drawable.gas_stove_head_left, iconOf(home, R.id.gas_stove_head_text));
		assertEquals("左灶头", text(home, R.id.gas_stove_head_text));
		assertEquals(R.drawable.gas_stove_fire_big, iconOf(home, R.id.gas_stove_left_text));
		assertTrue(home.findViewById(R.id.gas_stove_left_text).isShown());
		Simulator.setAttribute(STOVE, "61D00b", "31D003");
		Simulator.setAttribute(STOVE, "61D00j", "31D001");
		// Adding 61D00j brings the right burner's text and changes the head icon to both burners,
		// with the small-flame icon on the right.
		AppHost.idleUntil("both burners", () -> home.findViewById(R.id.gas_stove_right_text).isShown()
				&& iconOf(home, R.id.gas_stove_head_text) == R.drawable.gas_stove_head_both);
		assertEquals(R.drawable.gas_stove_fire_small, iconOf(home, R.id.gas_stove_right_text));
		assertEquals("双灶头", text(home, R.id.gas_stove_head_text));

		// Each alarm is checked as a dialog together with the status text, then dismissed before
		// the next attribute is set.
		Simulator.setAttribute(STOVE, "61D00h", "31D001");
		AppHost.idleUntil("dry burn alarm", () -> DRY.equals(alarmText()));
		assertEquals("干烧", text(home, R.id.gas_stove_status));
		dismissAlarm();
		Simulator.setAttribute(STOVE, "61D00n", "31D001");
		AppHost.idleUntil("flame-out alarm", () -> FLAMEOUT.equals(alarmText()));
		assertEquals("意外熄火", text(home, R.id.gas_stove_status));
		dismissAlarm();

		Kitchen.inFront(null);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Simulator.setAttribute(STOVE, "61D007", "31D001");
		// With nothing in front, the long-burn alarm gives one notification and no dialog.
		AppHost.idleUntil("long burning notified", () -> shadowOf(notifications).size() == 1);
		assertEquals("", alarmText());
		Simulator.setAttribute(STOVE, "61D00d", "31D001");
		// After the gas alarm the count stays at one while the first notification's text becomes
		// GAS.
		AppHost.idleUntil("gas notified", () -> shadowOf(notifications).size() == 1
				&& GAS.equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText()));
		Notification notification = notifications.getActiveNotifications()[0].getNotification();
		assertNotNull("a channel, or a phone shows nothing", notifications.getNotificationChannel(notification.getChannelId()));

		// Starting home with the saved content intent shows the GAS alarm as a dialog on the stove
		// page.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		DCOnlyHomePage opened = Robolectric.buildActivity(DCOnlyHomePage.class, open).setup().get();
		AppHost.idleUntil("alarm shown on home", () -> GAS.equals(alarmText()));
		assertTrue(opened.findViewById(R.id.viewflipper_gas_stove).isShown());
	}

	/** An alarm while the app has no task (only its service runs) is notified. */
	@Test
	public void alarmWithNoTaskOfTheAppIsNotified() throws Exception {
		// An empty task list is set after home opens, and the gas alarm must still end up as a
		// notification.
		Kitchen.home(STOVE);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.emptyList());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Simulator.setAttribute(STOVE, "61D00d", "31D001");
		AppHost.idleUntil("gas notified", () -> shadowOf(notifications).size() == 1);
		assertEquals(GAS, shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
	}
}
