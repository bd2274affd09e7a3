/*
 * Exercises HomePage and DeviceReceiverActivity by building them directly with Robolectric. The
 * first test binds a stove and a cabinet. HomePage opens on the stove page and reflects a dry-burn
 * report; a swipe then brings the cabinet page, whose power button switches the cabinet on. The
 * second test shows HomePage relighting a burner from reports that reach it after the hood comes
 * back online. The third sends six device broadcasts to a subclass that counts error callbacks.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.DisinfectionCabinetTest.cabinet;
import static com.galdarix.uhome.healthykitchen.Kitchen.CABINET;
import static com.galdarix.uhome.healthykitchen.Kitchen.HOOD;
import static com.galdarix.uhome.healthykitchen.Kitchen.STOVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.usdk.api.Simulator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens from another version (HomePage, DeviceReceiverActivity), built directly: no live route opens them. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	/**
	 * Returns the resource id that the ImageView's drawable was created from, as recorded by
	 * Robolectric's shadow.
	 */
	static int imageOf(HomePage page, int id) {
		return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Uses index 1 of getCompoundDrawables, which is the top drawable (left, top, right, bottom).
	 */
	static int iconOf(HomePage page, int id) {
		return shadowOf(((TextView) page.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
	}

	@Test
	public void olderHomeOpensFollowsItsPagesAndPowersTheCabinetOn() throws Exception {
		Kitchen.home(STOVE, CABINET);
		HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
		ViewFlipper pages = (ViewFlipper) page.findViewById(R.id.homepage_viewflipper);
		assertEquals(R.drawable.gas_stove_title, imageOf(page, R.id.bind_homepage_mid_dot_gas_stove));

		Simulator.setAttribute(STOVE, "61D00h", "31D001");
		AppHost.idleUntil("dry burn alarm", () -> GasStoveTest.DRY.equals(AirAlertTest.alarmText()));
		AppHost.idleUntil("older home shows it", () -> "干烧".equals(HomeAppliancesTest.text(page, R.id.gas_stove_status)));
		// The dry-burn alarm leaves the flipper on the stove page.
		assertSame(page.findViewById(R.id.homepage_viewflipper_gas_stove), pages.getCurrentView());

		// A fast drag 300 px to the left moves the flipper to the next page, here the cabinet.
		Gestures.swipe(page.findViewById(R.id.bind_homepage_layout_mid), -300, true);
		AppHost.idleUntil("cabinet page", () -> pages.getCurrentView() == page.findViewById(R.id.homepage_viewflipper_desinfection_cabinet));
		AppHost.idleUntil("cabinet title", () -> imageOf(page, R.id.bind_homepage_mid_dot_desinfection_cabinet) == R.drawable.desinfection_cabine_title);
		AppHost.idleUntil("power button", () -> page.findViewById(R.id.dc_power_rl).isShown());
		Gestures.tap(page.findViewById(R.id.dc_power_rl));
		// Waits until the cabinet's attribute read back through the device manager holds the on
		// value.
		AppHost.idleUntil("cabinet on", () -> "30B001".equals(cabinet("20B000")));
	}

	@Test
	public void olderHomeShowsARelitBurner() throws Exception {
		DCOnlyHomePage home = Kitchen.home(HOOD, STOVE);
		// The page takes the burners from the hood's reports; the hood joins once the page is open.
		Simulator.setOnline(HOOD, false);
		AppHost.idleUntil("hood offline", () -> home.findViewById(R.id.rh_offline_status).isShown());
		HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
		Simulator.setAttribute(STOVE, "61D00b", "31D001");
		Simulator.setOnline(HOOD, true);
		AppHost.idleUntil("burner closed", () -> page.findViewById(R.id.gas_stove_left_text).getVisibility() == View.INVISIBLE);
		Simulator.setAttribute(STOVE, "61D00e", "31D003");
		// Waiting for the live home screen to show the big flame ensures the stove report was
		// delivered before the hood attribute changes.
		AppHost.idleUntil("live home has it", () -> GasStoveTest.iconOf(home, R.id.gas_stove_left_text) == R.drawable.gas_stove_fire_big);
		Simulator.setAttribute(HOOD, "60900t", "400");
		AppHost.idleUntil("burner relit", () -> page.findViewById(R.id.gas_stove_left_text).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.gas_stove_fire_big, iconOf(page, R.id.gas_stove_left_text));
	}

	/**
	 * Counts calls to onDeviceError. The class is public and static so Robolectric can create it
	 * through a no-argument constructor.
	 */
	public static class Watcher extends DeviceReceiverActivity {
		int errors;

		@Override
		protected void onDeviceError() {
			errors++;
		}
	}

	@Test
	public void onlyAnOfflineApplianceOrAFailedCommandIsAnError() {
		Watcher watcher = Robolectric.buildActivity(Watcher.class).setup().get();
		// Each action is prefixed with the package name to form the broadcast. Of the six, only
		// the offline and failed-control actions are expected to count as errors.
		for (String action : new String[] { "deviceairrelatedinfo", "devicemodecontrolresultsuccess", "devicealarm",
				"devicealarmcancel", "deviceoffline", "devicemodecontrolresultfailed" }) {
			watcher.sendBroadcast(new Intent("com.galdarix.uhome.healthykitchen." + action));
		}
		// Waits for the first error to be delivered, then expects exactly two in all.
		AppHost.idleUntil("delivered", () -> watcher.errors > 0);
		assertEquals(2, watcher.errors);
	}
}
