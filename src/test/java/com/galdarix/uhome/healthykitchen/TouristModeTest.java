/*
 * Walks tourist mode from the login screen through the demo screen. The hood page's breath button
 * opens the breath curve. On each of the three pages, taps reveal its hints one by one, and swipes
 * move between pages without wrapping past the last. In the drawer, rows that need an account only
 * show a toast, while cook and market open their screens and home closes the drawer. With every
 * hint shown, a further tap raises the register prompt, whose cancel finishes the demo.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galdarix.uhome.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tourist mode from the login screen: the demo pages, their walkthrough hints and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TouristModeTest {

	@Test
	public void touristFlipsPagesSeesEveryHintThenTheRegisterPrompt() throws Exception {
		AppHost.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_tourist).performClick();
		// Builds the demo screen from the intent the login screen started, so it receives the same
		// extras.
		ActivityController<DemoActivity> tour = Robolectric.buildActivity(DemoActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		DemoActivity demo = tour.get();
		// A negative left margin means the drawer has been measured and pushed off-screen, which
		// the swipes and drawer checks below rely on.
		AppHost.idleUntil("the drawer measured", () -> HomeDrawerTest.margin(demo, R.id.bind_homepage_layout_left) < 0);
		ViewFlipper pages = (ViewFlipper) demo.findViewById(R.id.demo_viewflipper);
		View hood = demo.findViewById(R.id.demo_viewflipper_range_hood);
		View stove = demo.findViewById(R.id.demo_viewflipper_gas_stove);
		View cabinet = demo.findViewById(R.id.demo_viewflipper_desinfection_cabinet);

		// the hood page's breath button opens the breath curve
		Gestures.tap(demo.findViewById(R.id.demo_rang_hood_breath));
		AppHost.follow(demo, BreathHealthCurveActivity.class);

		// The hints per page number 3, 3 and 4. Each is INVISIBLE before its tap, and each tap on
		// the page reveals the next one in order.
		int[][] hints = { { R.id.demo_rh_wind_iv, R.id.demo_rh_score_iv, R.id.demo_rh_slip_iv },
				{ R.id.demo_gas_fire_iv, R.id.demo_gas_state_iv, R.id.demo_gas_slip_iv },
				{ R.id.demo_dc_func_iv, R.id.demo_dc_power_iv, R.id.demo_dc_selected_iv, R.id.demo_dc_start_iv } };
		View[] page = { hood, stove, cabinet };
		for (int p = 0; p < 3; p++) {
			assertEquals(page[p], pages.getCurrentView());
			for (int hint : hints[p]) {
				assertEquals(View.INVISIBLE, demo.findViewById(hint).getVisibility());
				Gestures.tap(page[p]);
				assertEquals(View.VISIBLE, demo.findViewById(hint).getVisibility());
			}
			// A fast drag 200 px to the left moves to the next page; on the last page it leaves
			// the cabinet in place, as the check after the loop shows.
			Gestures.swipe(page[p], -200, true);
		}
		assertEquals(cabinet, pages.getCurrentView());
		Gestures.swipe(cabinet, 200, true);
		assertEquals(stove, pages.getCurrentView());
		// No dialog appears yet, even with every hint shown; the prompt only comes on the next
		// page tap, near the end.
		assertNull(ShadowDialog.getLatestDialog());

		// the drawer: rows that need an account ask to register; cook and market open their screens
		Gestures.tap(demo.findViewById(R.id.demo_fragment_iv_set_left));
		// a short slow drag of the open drawer: the panel follows the finger's 36 px past the start, and snaps back open
		int open = HomeDrawerTest.margin(demo, R.id.bind_homepage_layout_mid);
		// Passing false makes this a slow drag of 72 px; the middle panel's margin must end where
		// it started, with the drawer open.
		Gestures.swipe(demo.findViewById(R.id.bind_homepage_layout_left), -72, false);
		assertEquals(open, HomeDrawerTest.margin(demo, R.id.bind_homepage_layout_mid));
		for (int row : new int[] { R.id.homepage_left_notify_ll, R.id.homepage_left_manage_ll, R.id.homepage_left_ms_rl,
				R.id.homepage_left_feed_rl }) {
			// The toast is reset so each row is checked against its own toast.
			ShadowToast.reset();
			Gestures.tap(demo.findViewById(row));
			assertEquals("请注册账号，开始体验", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(demo).getNextStartedActivity());
		}
		Gestures.tap(demo.findViewById(R.id.homepage_left_cook_rl));
		AppHost.follow(demo, CookHealthCurveActivity.class);
		// Pausing and resuming the tour stands for returning to it from the cook screen before the
		// next row is tapped.
		tour.pause().resume();
		Gestures.tap(demo.findViewById(R.id.homepage_left_market_rl));
		AppHost.follow(demo, HaierMallActivity.class);
		Gestures.tap(demo.findViewById(R.id.homepage_left_home_rl));
		// The home row closes the drawer, leaving the middle panel's margin at 0.
		assertEquals(0, HomeDrawerTest.margin(demo, R.id.bind_homepage_layout_mid));

		// with every hint shown, the next tap on a page brings the register prompt; its cancel ends the tour
		Gestures.tap(stove);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("请注册账号，开始体验", ((TextView) prompt.findViewById(R.id.alert_dialog_info)).getText().toString());
		assertFalse(demo.isFinishing());
		// Cancel must close the prompt and finish the demo screen.
		prompt.findViewById(R.id.alert_dialog_cancel).performClick();
		assertFalse(prompt.isShowing());
		assertTrue(demo.isFinishing());
	}
}
