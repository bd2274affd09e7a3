/*
 * Checks the home screen's side drawer: the icon opens and closes it, drags snap it open or shut,
 * each row opens its screen, and Back closes it before the two-press exit. The drawer's open state
 * is read from the left margins in the RelativeLayout params of the drawer and of the middle
 * layout. open runs the started screen through its whole lifecycle while home is paused, then
 * resumes home, so each row can be tried in turn. Gestures provides the taps and swipes.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.devicemanagement.DeviceConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's drawer: open, close, drag, its rows, and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

	/** Logs in to an account with a range hood and returns the home screen the login opens. */
	static ActivityController<DCOnlyHomePage> home(String... extraDevices) throws Exception {
		// The account has one range hood bound, so the login goes to the home screen and not to
		// the add-device entry.
		AppHost.reset().addUser("13900000006", "pass66", "C8934A000001", DeviceConstant.RANGE_HOOD_TYPEID);
		LoginActivity login = AppHost.signIn("13900000006", "pass66");
		AppHost.idleUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		ActivityController<DCOnlyHomePage> home = Robolectric.buildActivity(DCOnlyHomePage.class,
				shadowOf(login).getNextStartedActivity()).setup();
		// The drawer's left margin goes negative once it has been measured and pushed off to the
		// left, so the tests wait for that before touching anything.
		AppHost.idleUntil("the drawer measured", () -> margin(home.get(), R.id.bind_homepage_layout_left) < 0);
		return home;
	}

	static int margin(Activity activity, int id) {
		// The view must sit in a RelativeLayout, or the cast throws.
		return ((RelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).leftMargin;
	}

	/** Taps a drawer row, opens the screen it started and comes back; returns that screen's class name, or null. */
	private static String open(ActivityController<DCOnlyHomePage> home, int row) throws Exception {
		Gestures.tap(home.get().findViewById(row));
		Intent started = shadowOf(home.get()).getNextStartedActivity();
		// A row that starts nothing yields null, as the home row does and as the mall and feedback
		// rows do when there is no network.
		if (started == null) {
			return null;
		}
		home.pause();
		// The class named in the intent must exist and extend Activity, or this throws. The screen
		// is created, paused, stopped and destroyed so it leaves nothing running.
		Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class),
				started).setup().pause().stop().destroy();
		home.resume();
		// The short class name is relative to the package, for example ".DeviceNotifyActivity".
		return started.getComponent().getShortClassName();
	}

	@Test
	public void drawerOpensClosesDragsOpensItsRowsAndBackExits() throws Exception {
		ActivityController<DCOnlyHomePage> controller = home();
		DCOnlyHomePage home = controller.get();
		View icon = home.findViewById(R.id.demo_fragment_iv_set_left);
		int width = home.findViewById(R.id.bind_homepage_layout_left).getWidth();
		// A zero width would mean layout never ran and every margin check would be meaningless.
		assertTrue(width > 0);

		Gestures.tap(icon);
		// When the drawer is open, the middle layout is pushed right by the drawer's full width
		// and the drawer's own margin is 0.
		assertEquals(width, margin(home, R.id.bind_homepage_layout_mid));
		assertEquals(0, margin(home, R.id.bind_homepage_layout_left));
		Gestures.tap(icon);
		assertEquals(0, margin(home, R.id.bind_homepage_layout_mid));

		// dragging the open drawer: a short drag snaps back open, a longer one closes it
		Gestures.tap(icon);
		View drawer = home.findViewById(R.id.bind_homepage_layout_left);
		// Drags of 60 and 72 pixels to the left are too short, so the drawer snaps back to fully
		// open.
		Gestures.swipe(drawer, -60, false);
		assertEquals(width, margin(home, R.id.bind_homepage_layout_mid));
		Gestures.swipe(drawer, -72, false);
		assertEquals(width, margin(home, R.id.bind_homepage_layout_mid));
		// A drag of half the drawer's width closes it.
		Gestures.swipe(drawer, -width / 2, false);
		assertEquals(0, margin(home, R.id.bind_homepage_layout_mid));

		assertEquals(".DeviceNotifyActivity", open(controller, R.id.homepage_left_notify_ll));
		assertEquals(".SysSettingActivity", open(controller, R.id.homepage_left_manage_ll));
		assertEquals(".CookHealthCurveActivity", open(controller, R.id.homepage_left_cook_rl));
		assertEquals(".HaierMallActivity", open(controller, R.id.homepage_left_market_rl));
		assertEquals(".NotificationCenterActivity", open(controller, R.id.homepage_left_ms_rl));
		assertEquals(".FeedBackActivity", open(controller, R.id.homepage_left_feed_rl));

		// offline, mall and feedback show the network dialog instead
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the mall and feedback rows show a dialog instead of starting
		// their screens.
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int row : new int[] { R.id.homepage_left_market_rl, R.id.homepage_left_feed_rl }) {
			assertNull(open(controller, row));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("当前网络不可用，请查看网络连接",
					((TextView) dialog.findViewById(R.id.mydialog_bottom_form2_text)).getText().toString());
			// Confirming must dismiss the dialog before the loop tries the next row.
			dialog.findViewById(R.id.mydialog_bottom_form2_confirm).performClick();
			assertFalse(dialog.isShowing());
		}

		// The home row starts nothing and only closes the drawer.
		assertNull(open(controller, R.id.homepage_left_home_rl));
		assertEquals(0, margin(home, R.id.bind_homepage_layout_mid));

		Gestures.tap(icon);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With the drawer open, the first Back only closes it.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(0, margin(home, R.id.bind_homepage_layout_mid));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The next Back shows a hint toast but keeps the activity, and the third one finishes it.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
