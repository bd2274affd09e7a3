/*
 * Signs in an account with one disinfection cabinet bound while the cloud's latest version is "2",
 * waits for the home screen and its update dialog, and then either accepts the offer through
 * AboutTest.acceptUpdate or declines it. homeWithOffer gives both tests the same starting state,
 * beginning with AppHost.reset. The decline test then reopens the home screen through system
 * settings and checks that no further dialog is shown.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.devicemanagement.DeviceConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** When the cloud has a newer version, the home screen offers the update as it opens. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAtStartTest {

	/**
	 * The latest version is set above the "1" that a reset leaves, so the signed-in home has a
	 * newer version to offer. The second wait ends only once a dialog with the update form's title
	 * view exists, not merely once some dialog is shown.
	 */
	private static DCOnlyHomePage homeWithOffer() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser("13900000016", "pass16", "C8934A000016", DeviceConstant.DESINFECTION_CABINET_TYPEID);
		cloud.setLatestVersion("2");
		LoginActivity login = AppHost.signIn("13900000016", "pass16");
		AppHost.idleUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		DCOnlyHomePage home = AppHost.follow(login, DCOnlyHomePage.class);
		AppHost.idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_bottom_form1_title) != null);
		return home;
	}

	@Test
	public void homeOffersTheNewerVersionOnOpening() throws Exception {
		DCOnlyHomePage home = homeWithOffer();
		AboutTest.acceptUpdate(home, ShadowDialog.getLatestDialog());
	}

	@Test
	public void declinedOfferIsNotRepeatedWhenHomeReopensInTheSameLaunch() throws Exception {
		DCOnlyHomePage home = homeWithOffer();
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.mydialog_bottom_form1_cancel).performClick();
		assertFalse(offer.isShowing());
		// Cancelling the offer starts no activity from home.
		assertNull(shadowOf(home).getNextStartedActivity());

		// management's back opens the home screen anew
		Gestures.tap(home.findViewById(R.id.homepage_left_manage_ll));
		SysSettingActivity settings = AppHost.follow(home, SysSettingActivity.class);
		settings.findViewById(R.id.title_back).performClick();
		// Back from settings has already finished the first home, so the home followed next is a
		// new instance in the same launch.
		assertTrue(home.isFinishing());
		// The shown-dialog count is taken before the new home opens, so any dialog it shows on
		// opening would raise it. The looper is idled before the comparison so that a posted
		// dialog would have been shown by then.
		int dialogs = ShadowDialog.getShownDialogs().size();
		AppHost.follow(settings, DCOnlyHomePage.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
