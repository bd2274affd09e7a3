/*
 * Robolectric tests of the About screen, which is opened from the management entry in the home
 * drawer. One test has the cloud offer version 2 and checks the shown version 1.0 and the
 * new-version mark. It then accepts the update, reads the downloaded package through the installer
 * intent, and opens help and the welcome guide, checking their three pages and dot indicators. The
 * other test checks the toast for an up-to-date version and for a failed check, which shows no
 * dialog.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About (management → about): the version, the version check and update, help and the welcome guide. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the row and returns the dialog it shows. */
	static Dialog newDialog(View row) {
		// Counts the dialogs shown before the click, so the wait ends only when a new one appears
		// and not on an older dialog.
		List<Dialog> before = ShadowDialog.getShownDialogs();
		int count = before.size();
		row.performClick();
		AppHost.idleUntil("a dialog", () -> ShadowDialog.getShownDialogs().size() > count);
		// The newest dialog is taken to be the one the click opened.
		return ShadowDialog.getLatestDialog();
	}

	/** Accepts the update dialog and returns the installer request, after checking the downloaded package. */
	static Intent acceptUpdate(Activity from, Dialog dialog) throws Exception {
		// as the phone does for an app that targets Android 7 or later
		StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
		// The title reads "new version found". Confirming starts the download, and the installer
		// request is awaited because it arrives only after that work answers on the main looper.
		assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.mydialog_bottom_form1_title)).getText().toString());
		dialog.findViewById(R.id.mydialog_bottom_form1_confirm).performClick();
		AppHost.idleUntil("the installer request", () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent install = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// read as the installer would; not closed, since closing a ParcelFileDescriptor needs java.io opened on this JVM
		InputStream in = from.getContentResolver().openInputStream(install.getData());
		// The content must equal what CloudServer serves for version 2, so the bytes the app hands
		// to the installer are the ones it downloaded.
		assertEquals("healthykitchen package, version 2", new String(in.readAllBytes(), "UTF-8"));
		return install;
	}

	/**
	 * Expects three pages with one dot each, where the dot of the current page is disabled. Moving
	 * from page 0 to page 2 therefore disables dot 2 and re-enables dot 0.
	 */
	private static void pagesAndDots(Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
		assertEquals(3, pager.getAdapter().getCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		pager.setCurrentItem(2);
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
	}

	@Test
	public void aboutShowsVersionUpdatesFromTheCloudAndOpensHelpAndWelcome() throws Exception {
		// The cloud's latest version is set after the home screen exists but before About opens
		// and runs its check.
		DCOnlyHomePage home = HomeDrawerTest.home().get();
		CloudServer.start().setLatestVersion("2");
		Gestures.tap(home.findViewById(R.id.homepage_left_manage_ll));
		SysSettingActivity settings = AppHost.follow(home, SysSettingActivity.class);
		settings.findViewById(R.id.sys_setting_about).performClick();
		AboutUsManageActivity about = AppHost.follow(settings, AboutUsManageActivity.class);
		assertEquals("关于我们", text(about, R.id.title_text));
		// The app shows version 1.0, lower than the cloud's 2, so the check should show the
		// new-version mark.
		assertEquals("版本号1.0", text(about, R.id.about_us_current_version));
		// No tap is needed: the mark appears once the check that About runs on opening has
		// answered.
		AppHost.idleUntil("the new-version mark",
				() -> about.findViewById(R.id.about_us_version_new).getVisibility() == View.VISIBLE);

		acceptUpdate(about, newDialog(about.findViewById(R.id.aboutUS_version)));

		about.findViewById(R.id.aboutUS_help).performClick();
		Instructions help = AppHost.follow(about, Instructions.class);
		assertEquals("使用帮助", text(help, R.id.title_text));
		pagesAndDots(help);
		// Back finishes help, and the next tap is made on About again.
		help.findViewById(R.id.title_back).performClick();
		assertTrue(help.isFinishing());

		about.findViewById(R.id.aboutUs_welcome).performClick();
		GuideActivity guide = AppHost.follow(about, GuideActivity.class);
		pagesAndDots(guide);
		// The enter button on the last guide page closes the guide.
		guide.findViewById(R.id.guide_page_three_enter_btn).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void versionCheckSaysLatestOrServerFailure() throws Exception {
		// After reset the cloud offers nothing newer than the app, so the answer is the toast
		// saying this is already the latest version.
		CloudServer cloud = AppHost.reset();
		AboutUsManageActivity about = Robolectric.buildActivity(AboutUsManageActivity.class).setup().get();
		about.findViewById(R.id.aboutUS_version).performClick();
		AppHost.idleUntil("the answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, about.findViewById(R.id.about_us_version_new).getVisibility());

		// With no latest version, the cloud's reply counts as a failed request: a server-failure
		// toast and no update dialog.
		cloud.setLatestVersion(null);
		about.findViewById(R.id.aboutUS_version).performClick();
		AppHost.idleUntil("the answer", () -> "访问服务器失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ShadowDialog.getShownDialogs().size());
	}
}
