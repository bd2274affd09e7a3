package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.Kitchen.CABINET;
import static com.galdarix.uhome.healthykitchen.Kitchen.HOOD;
import static com.galdarix.uhome.healthykitchen.Kitchen.STOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.usdk.api.Simulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: after login, home has a page per bound appliance, filled from the appliance; fling pages; offline shows. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppliancesTest {

	@Test
	public void homeShowsEachApplianceFlingsAndShowsOffline() throws Exception {
		DCOnlyHomePage home = Kitchen.home(HOOD, STOVE, CABINET);
		ViewFlipper flipper = (ViewFlipper) home.findViewById(R.id.demo_viewflipper);
		assertEquals(3, flipper.getChildCount());
		View hoodPage = home.findViewById(R.id.viewflipper_range_hood);
		View stovePage = home.findViewById(R.id.viewflipper_gas_stove);
		assertTrue(hoodPage.isShown());
		assertEquals("油烟机处于关机状态\r\n请点击电源开启", text(home, R.id.rh_status_comment));
		assertEquals("当前烹饪温度（左灶）:25℃", text(home, R.id.gas_stove_left_temp));
		assertEquals("点击电源按钮开启消毒柜", text(home, R.id.desinfection_cabinet_comment));

		Kitchen.touch(hoodPage, 300, 100);
		assertTrue(stovePage.isShown());
		assertFalse(hoodPage.isShown());
		Kitchen.touch(stovePage, 300, 100);
		assertEquals(2, flipper.getDisplayedChild());
		View cabinetPage = home.findViewById(R.id.demo_viewflipper_desinfection_cabinet);
		Kitchen.touch(cabinetPage, 300, 100);
		assertTrue(cabinetPage.isShown());
		Kitchen.touch(cabinetPage, 100, 300);
		assertTrue(stovePage.isShown());

		Simulator.setOnline(STOVE, false);
		AppHost.idleUntil("stove offline", () -> !Kitchen.hidden(home, R.id.gas_stove_offline_status));
		assertFalse(home.findViewById(R.id.gas_stove_left_temp).isShown());
		assertTrue(Kitchen.hidden(home, R.id.rh_offline_status));
		Simulator.setOnline(STOVE, true);
		AppHost.idleUntil("stove back", () -> Kitchen.hidden(home, R.id.gas_stove_offline_status));
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
