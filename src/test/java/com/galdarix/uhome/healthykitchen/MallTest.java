/*
 * Builds the mall screen directly and checks its title, and that its WebView first loads the
 * shop's home address with JavaScript enabled. It also checks that the view's client keeps a
 * followed link in the same WebView, and that the title bar's back button finishes the activity.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall: its shop page in the WebView, links followed there, and the title's back. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

	@Test
	public void mallShowsTheShopAndBackClosesIt() throws Exception {
		AppHost.reset();
		HaierMallActivity mall = Robolectric.buildActivity(HaierMallActivity.class).setup().get();
		assertEquals(mall.getString(R.string.haiermall_title),
				((TextView) mall.findViewById(R.id.title_text)).getText().toString());
		WebView web = (WebView) mall.findViewById(R.id.haiermall_webview);
		assertEquals("https://www.shop.example", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// a link on the page opens in the same view
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.shop.example/hood"));
		assertEquals("https://www.shop.example/hood", shadowOf(web).getLastLoadedUrl());

		mall.findViewById(R.id.title_back).performClick();
		assertTrue(mall.isFinishing());
	}
}
