/*
 * Robolectric tests of appliance configuration that fails. The first lets the 90-second countdown
 * run out with nothing joining. It then checks the failure screen's help link, retry and cancel,
 * where cancel finishes every configuration screen but leaves the add-device entry open. The
 * second fails once on an appliance bound to another account and once on a Wi-Fi password the SDK
 * refuses, and checks that neither leaves a binding, a dialog or the configuring flag. A third
 * attempt with another appliance then succeeds, leaving no failure receivers registered.
 */
package com.galdarix.uhome.healthykitchen;

import static com.galdarix.uhome.healthykitchen.AddApplianceTest.finish;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.start;
import static com.galdarix.uhome.healthykitchen.DeviceSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.usdk.api.Simulator;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;
import com.galdarix.uhome.utils.TimerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Adding fails: the failure screen, its help link, retry and cancel. */
@RunWith(RobolectricTestRunner.class)
public class AddApplianceFailsTest {

	private static final String PHONE = "13800000002", PASSWORD = "secret2";

	@Test
	public void countdownEndsWithNoApplianceThenHelpRetryAndCancel() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser(PHONE, PASSWORD);
		DeviceSteps.wifi("Home");
		AddDeviceEntryActivity entry = DeviceSteps.signIn(PHONE, PASSWORD, AddDeviceEntryActivity.class);
		DeviceConfigActivity config = DeviceSteps.toConfiguration(entry);
		// No pairing is set in the Simulator, so nothing joins and only the countdown can end this
		// attempt.
		start(config, "password1");
		DeviceConfigFailedActivity failed = countdownEnds(config);

		DeviceSteps.withText(failed, "配置说明").performClick();
		ConfigDeviceIntroduceActivity help = AppHost.follow(failed, ConfigDeviceIntroduceActivity.class);
		assertEquals("状态配置说明书", text(help, R.id.title_text));
		help.findViewById(R.id.active_device_next_btn).performClick();
		// Next on the help screen opens a new configuration screen; the test then goes on from the
		// failure screen instead.
		AppHost.follow(help, DeviceConfigActivity.class);

		failed.findViewById(R.id.device_config_failed_retry).performClick();
		// Retry finishes the failure screen and opens a fresh configuration screen.
		assertTrue(failed.isFinishing());
		DeviceConfigActivity again = AppHost.follow(failed, DeviceConfigActivity.class);
		start(again, "password1");
		failed = countdownEnds(again);
		failed.findViewById(R.id.device_config_failed_cancel).performClick();
		assertTrue(failed.isFinishing());
		// Cancel also finishes both the first and the retried configuration screens, which leaves
		// the entry screen on top.
		assertTrue(config.isFinishing());
		assertTrue(again.isFinishing());
		assertFalse(entry.isFinishing());
	}

	@Test
	public void refusedBindingAndRefusedStartEachFailOnceThenRetryAddsAnother() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser(PHONE, PASSWORD);
		// A second account already owns AA0000000009, the MAC that is paired next.
		cloud.addUser("13800000003", "secret3", "AA0000000009", DeviceConstant.RANGE_HOOD_TYPEID);
		DeviceSteps.wifi("Home");
		AddDeviceEntryActivity entry = DeviceSteps.signIn(PHONE, PASSWORD, AddDeviceEntryActivity.class);
		DeviceConfigActivity config = DeviceSteps.toConfiguration(entry);

		// the appliance that joins is bound to another account: the cloud refuses it
		Simulator.startPairing(uSDKDeviceTypeConst.RANGE_HOOD, "AA0000000009");
		start(config, "password1");
		DeviceConfigFailedActivity failed = finish(config, DeviceConfigFailedActivity.class);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No range hood is recorded for this user, and the cloud holds no binding for it.
		assertEquals("", Constant.userInfo.getRHMacString());
		assertEquals(0, cloud.devices(PHONE).size());

		// a Wi-Fi password no network can have: the SDK refuses to start smart config, which ends the wait at once
		failed.findViewById(R.id.device_config_failed_retry).performClick();
		config = AppHost.follow(failed, DeviceConfigActivity.class);
		start(config, "1234");
		failed = finish(config, DeviceConfigFailedActivity.class);
		// Nothing more is queued after the failure screen, so the refused start opened no other
		// screen.
		assertNull(shadowOf(config).getNextStartedActivity());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The configuring flag is cleared, so a new attempt can start.
		assertFalse(Constant.userInfo.getIsConfiging());

		// retried with another appliance, that one is added (not the refused one, still known to the phone)
		failed.findViewById(R.id.device_config_failed_retry).performClick();
		config = AppHost.follow(failed, DeviceConfigActivity.class);
		Simulator.startPairing(uSDKDeviceTypeConst.DISINFECTION_CABINET, "CC0000000002");
		start(config, "password1");
		// The cabinet's success screen shows 消毒柜 (disinfection cabinet). The hood MAC stays empty
		// because the refused hood was never added.
		DeviceConfigSuccessActivity success = finish(config, DeviceConfigSuccessActivity.class);
		assertEquals("消毒柜", text(success, R.id.device_config_finish_range_hood_text));
		assertEquals("CC0000000002", cloud.devices(PHONE).get(0).get("mac"));
		assertEquals("", Constant.userInfo.getRHMacString());
		// After three attempts, no receiver for DEVICE_CONFIG_FAILED may still be registered.
		assertEquals("no attempt's receivers left", 0, shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent(DeviceConstant.DEVICE_CONFIG_FAILED)).size());
	}

	/**
	 * The countdown shows 90 seconds and ticks; its timer counts on a thread of its own (Thread.sleep, which
	 * the host's clock does not drive), so the test sets it to its last second with the timer's own reset.
	 */
	private static DeviceConfigFailedActivity countdownEnds(DeviceConfigActivity config) {
		// The counting dialog is the newest one, opened by start.
		Dialog counting = ShadowDialog.getLatestDialog();
		TextView count = (TextView) counting.findViewById(R.id.device_config_counting_text);
		assertEquals("90秒", count.getText().toString());
		// Waits for one real tick, so the timer thread is already counting before it is reset.
		AppHost.idleUntil("a tick", () -> count.getText().toString().equals("89秒"));
		((TimerUtil) ReflectionHelpers.getField(config, "timer")).resetTimer(0);
		// With the timer at its end, the activity opens the failure screen, closes the dialog and
		// clears the configuring flag.
		DeviceConfigFailedActivity failed = finish(config, DeviceConfigFailedActivity.class);
		assertFalse(counting.isShowing());
		assertFalse(Constant.userInfo.getIsConfiging());
		return failed;
	}
}
