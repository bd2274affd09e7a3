/*
 * Checks home-screen rules with simulated appliances. Only bound appliances get pages and drawer
 * rows. Flings do not wrap past either end. An appliance alarm brings its own page to the front. A
 * hood that drops offline refuses the power button and keeps its state. Cabinet attributes are
 * written through Simulator, and each test waits with AppHost.idleUntil until the screen reflects
 * them.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.HomeAppliancesTest.text;
import static com.galdarix.uhome.healthykitchen.Kitchen.CABINET;
import static com.galdarix.uhome.healthykitchen.Kitchen.HOOD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ViewFlipper;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.usdk.api.Simulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules of the home screen the jobs rest on: pages of the bound appliances only, alarms find their page, refusals. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

	@Test
	public void onlyBoundAppliancesHavePagesAndAnAlarmOpensItsOwn() throws Exception {
		DCOnlyHomePage home = Kitchen.home(HOOD, CABINET);
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.demo_viewflipper);
		// With the stove not bound, only two pages exist, and the stove's drawer row and page dot
		// are gone.
		assertEquals(2, flipper.getChildCount());
		assertEquals(View.GONE, home.findViewById(R.id.homepage_left_status_stove_rl).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.bind_demo_mid_dot_gas_stove).getVisibility());
		View cabinetPage = home.findViewById(R.id.demo_viewflipper_desinfection_cabinet);
		Kitchen.touch(home.findViewById(R.id.viewflipper_range_hood), 300, 100);
		assertTrue(cabinetPage.isShown());
		// A forward fling on the last page does not wrap back to the first.
		Kitchen.touch(cabinetPage, 300, 100);
		assertTrue("no wrap past the last page", cabinetPage.isShown());
		Kitchen.touch(cabinetPage, 100, 300);
		assertTrue(home.findViewById(R.id.viewflipper_range_hood).isShown());

		// These three attribute writes bring the cabinet into the state the status text shows as
		// 消毒.
		Simulator.setAttribute(CABINET, "20B000", "30B001");
		Simulator.setAttribute(CABINET, "20B003", "30B001");
		Simulator.setAttribute(CABINET, "20B007", "30B006");
		AppHost.idleUntil("disinfecting", () -> "消毒".equals(text(home, R.id.desinfection_cabinet_status_text)));
		// A further write raises the auto-tracking alarm. The test reads its text through
		// AirAlertTest.alarmText and expects the cabinet page in front.
		Simulator.setAttribute(CABINET, "60B003", "30B000");
		AppHost.idleUntil("auto-tracking alarm", () -> "您的消毒柜已开启智能跟踪功能，自动跟踪消毒已运行".equals(AirAlertTest.alarmText()));
		assertTrue(cabinetPage.isShown());
	}

	@Test
	public void aHoodThatDropsOffRefusesPowerAndKeepsItsState() throws Exception {
		DCOnlyHomePage home = Kitchen.home(HOOD);
		// The hood drops offline before the tap, so the power command cannot reach it.
		Simulator.setOnline(HOOD, false);
		Kitchen.tap(home.findViewById(R.id.rh_power_rl));
		AppHost.idleUntil("refused", () -> "当前网络不可用，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal arrives as a toast, and no progress dialog is left on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The hood's attribute keeps its earlier value, so nothing was written to it.
		assertEquals("309000", RangeHoodTest.hood("209001"));
		AppHost.idleUntil("offline shown", () -> home.findViewById(R.id.rh_offline_status).isShown());
		// Once the offline mark shows, the score view is hidden.
		assertFalse(home.findViewById(R.id.rang_hood_score).isShown());
	}
}
