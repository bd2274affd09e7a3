/*
 * Signs in through Kitchen.home with simulated appliances bound, then checks the home screen's
 * ViewFlipper. The flipper should have one page per appliance, with status text from the
 * simulator. The first test flings between pages with Kitchen.touch and toggles the stove's
 * connection through Simulator. The second test sends state broadcasts from another installed
 * package's context and expects the home text to keep what the appliances report. text is
 * package-visible so that HomeRulesTest can reuse it.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.Kitchen.CABINET;
import static com.galdarix.uhome.healthykitchen.Kitchen.HOOD;
import static com.galdarix.uhome.healthykitchen.Kitchen.STOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.devicemanagement.DesinfectionCabinetConstant;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.RangeHoodConstant;
import com.galdarix.uhome.usdk.api.Simulator;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: after login, home has a page per bound appliance, filled from the appliance; fling pages; offline shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppliancesTest {

	@Test
	public void homeShowsEachApplianceFlingsAndShowsOffline() throws Exception {
		// All three appliances are bound, so the flipper must hold three pages, with the hood's
		// page first.
		DCOnlyHomePage home = Kitchen.home(HOOD, STOVE, CABINET);
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.demo_viewflipper);
		assertEquals(3, flipper.getChildCount());
		View hoodPage = home.findViewById(R.id.viewflipper_range_hood);
		View stovePage = home.findViewById(R.id.viewflipper_gas_stove);
		assertTrue(hoodPage.isShown());
		// The texts are the switched-off state the simulated appliances report right after login.
		assertEquals("油烟机处于关机状态\r\n请点击电源开启", text(home, R.id.rh_status_comment));
		assertEquals("当前烹饪温度（左灶）:25℃", text(home, R.id.gas_stove_left_temp));
		assertEquals("点击电源按钮开启消毒柜", text(home, R.id.desinfection_cabinet_comment));

		// A press at x = 300 released at x = 100 is a right-to-left fling, which moves to the next
		// page.
		Kitchen.touch(hoodPage, 300, 100);
		assertTrue(stovePage.isShown());
		assertFalse(hoodPage.isShown());
		Kitchen.touch(stovePage, 300, 100);
		assertEquals(2, flipper.getDisplayedChild());
		View cabinetPage = home.findViewById(R.id.demo_viewflipper_desinfection_cabinet);
		// A forward fling on the last page leaves it in front.
		Kitchen.touch(cabinetPage, 300, 100);
		assertTrue(cabinetPage.isShown());
		// A left-to-right fling from 100 to 300 goes back one page.
		Kitchen.touch(cabinetPage, 100, 300);
		assertTrue(stovePage.isShown());

		Simulator.setOnline(STOVE, false);
		// The offline mark must appear without any touch, driven only by the simulated appliance
		// dropping off.
		AppHost.idleUntil("stove offline", () -> !Kitchen.hidden(home, R.id.gas_stove_offline_status));
		assertFalse(home.findViewById(R.id.gas_stove_left_temp).isShown());
		// Only the stove dropped off, so the hood's offline mark stays hidden.
		assertTrue(Kitchen.hidden(home, R.id.rh_offline_status));
		Simulator.setOnline(STOVE, true);
		AppHost.idleUntil("stove back", () -> Kitchen.hidden(home, R.id.gas_stove_offline_status));
	}

	/** Another app on the phone sends the appliances' state broadcasts: home still shows what the appliances say. */
	@Test
	public void anotherAppCannotSetWhatHomeShows() throws Exception {
		DCOnlyHomePage home = Kitchen.home(HOOD, CABINET);
		PackageInfo otherApp = new PackageInfo();
		otherApp.packageName = "com.example.other";
		// The package must be installed in the shadow package manager before createPackageContext
		// can build a context for it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(otherApp);
		Context other = RuntimeEnvironment.getApplication().createPackageContext(otherApp.packageName, 0);
		HashMap<Integer, Integer> hood = new HashMap<Integer, Integer>();
		// The hood map claims power on with a fast fan. The home screen was showing the hood as
		// off.
		hood.put(RangeHoodConstant.DEVICE_ON_OFF_VALUE, RangeHoodConstant.DEVICE_ON);
		hood.put(RangeHoodConstant.RANGE_WIND_SPEED, RangeHoodConstant.RANGE_WIND_SPEED_FAST);
		hood.put(RangeHoodConstant.RANGE_LIGHT_STATUS, RangeHoodConstant.RANGE_LIGHT_OFF);
		hood.put(RangeHoodConstant.RANGE_DELAY_STATUS, RangeHoodConstant.RANGE_DELAY_OFF);
		hood.put(RangeHoodConstant.RANGE_AIR_SCORE, 100);
		other.sendBroadcast(new Intent(DeviceConstant.DEVICE_RH_INFO).putExtra("rangehooddata", hood));
		HashMap<Integer, Integer> cabinet = new HashMap<Integer, Integer>();
		cabinet.put(DesinfectionCabinetConstant.DEVICE_ON_OFF_VALUE, DesinfectionCabinetConstant.DEVICE_ON);
		cabinet.put(DesinfectionCabinetConstant.DEVICE_MODE_VALUE, DesinfectionCabinetConstant.DEVICE_DESINFECTION);
		other.sendBroadcast(new Intent(DeviceConstant.DEVICE_DC_INFO).putExtra("desinfectioncabinetdata", cabinet));
		// A hood-offline broadcast from the same outside app.
		other.sendBroadcast(new Intent(DeviceConstant.DEVICE_RH_OFFLINE));
		// Idling the main looper runs any receiver that picked up these broadcasts before the
		// asserts read the screen.
		shadowOf(Looper.getMainLooper()).idle();
		// The texts and the hidden offline mark are unchanged from what the simulated appliances
		// reported.
		assertEquals("油烟机处于关机状态\r\n请点击电源开启", text(home, R.id.rh_status_comment));
		assertTrue(Kitchen.hidden(home, R.id.rh_offline_status));
		assertEquals("点击电源按钮开启消毒柜", text(home, R.id.desinfection_cabinet_comment));
	}

	/**
	 * The view under this id must be a TextView, or the cast throws.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
