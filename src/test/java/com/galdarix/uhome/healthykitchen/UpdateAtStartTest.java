package com.galdarix.uhome.healthykitchen;

import static org.robolectric.Shadows.shadowOf;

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

	@Test
	public void homeOffersTheNewerVersionOnOpening() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser("13900000016", "pass16", "C8934A000016", DeviceConstant.DESINFECTION_CABINET_TYPEID);
		cloud.setLatestVersion("2");
		LoginActivity login = AppHost.signIn("13900000016", "pass16");
		AppHost.idleUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		DCOnlyHomePage home = AppHost.follow(login, DCOnlyHomePage.class);
		AppHost.idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_bottom_form1_title) != null);
		AboutTest.acceptUpdate(home, ShadowDialog.getLatestDialog());
	}
}
