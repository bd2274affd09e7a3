/*
 * Checks the login screen at app start. The welcome guide pager shows on the first launch with dot
 * indicators for its pages. Closing the guide reveals the login form, and a second LoginActivity
 * built in the same test shows no guide, so the first launch is remembered across instances. The
 * last part checks the two-press Back exit with its hint toast.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app starts at its login screen, with the welcome guide on the first launch only. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {

	@Test
	public void firstLaunchShowsGuideThenLoginAndBackTwiceExits() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View guide = login.findViewById(R.id.login_guide_ly);
		assertEquals(View.VISIBLE, guide.getVisibility());
		ViewPager pager = (ViewPager) login.findViewById(R.id.login_viewpager);
		// The guide has three pages, with one dot in the row for each.
		assertEquals(3, pager.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) login.findViewById(R.id.login_ll);
		pager.setCurrentItem(2);
		// The dot of the current page is disabled while the others stay enabled.
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		// Closing the guide hides it and leaves every login control visible.
		login.findViewById(R.id.login_guide_close_img).performClick();
		assertEquals(View.GONE, guide.getVisibility());
		for (int id : new int[] { R.id.login_edit_account, R.id.login_edit_passwd, R.id.login_auto_login,
				R.id.login_button_layout, R.id.login_reg_layout, R.id.login_forget_password, R.id.login_tourist }) {
			assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
		}

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The guide was seen once, so a later start of the screen skips it.
		assertEquals(View.GONE, again.findViewById(R.id.login_guide_ly).getVisibility());

		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first Back only shows a hint toast, and the second finishes the screen.
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}
}
