/*
 * Drives UsdkService and the range hood, gas stove and disinfection cabinet managers with the
 * simulated SDK. start resets the app, stores the bound MACs in shared preferences and starts the
 * service. Simulator.startPairing puts an appliance up before a bindDevice call, and results come
 * back through callbacks that the tests poll with AppHost.idleUntil. The shared listener records
 * each online report's data so tests can wait on it. The unbind test checks the cloud's stored
 * appliances rather than the simulator.
 */
package com.galdarix.uhome.usdkadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.healthykitchen.LoginActivity;
import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.usdk.api.Simulator;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceTypeConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device layer of the other version (UsdkService and its managers), driven with the simulated SDK. */
@RunWith(RobolectricTestRunner.class)
public class UsdkAdapterTest {

	private static final String HOOD = "C89346A00011", HOOD2 = "C89346A00012", STOVE = "C89346A00013",
			CABINET = "C89346A00014";

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each onDeviceOnline call adds its data map here, and tests wait on the list's size or
	 * contents.
	 */
	private final List<HashMap<Integer, Integer>> online = new ArrayList<HashMap<Integer, Integer>>();

	private final DataChangedListener listener = new DataChangedListener() {
		@Override
		public void onDeviceOnline(HashMap<Integer, Integer> data) {
			online.add(data);
		}

		@Override
		public void onDeviceOffline() {
		}
	};

	/** Starts UsdkService with these appliances bound (their MACs stored as binding stores them). */
	private void start(String hood, String cabinet) throws Exception {
		AppHost.reset();
		SharedPreferencesUtil.savePreference(app, SharedConstant.DEV_SP_FILE_NAME, SharedConstant.DEV_SP_RANGE_HOOD_MAC, hood);
		SharedPreferencesUtil.savePreference(app, SharedConstant.DEV_SP_FILE_NAME,
				SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC, cabinet);
		Robolectric.buildService(UsdkService.class).create().startCommand(0, 1);
	}

	private static String attribute(String mac, String name) {
		// Returns the value the simulated SDK's device with this MAC now holds for the given
		// attribute code.
		return uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac).getAttributeMap().get(name).getAttrvalue();
	}

	@Test
	public void everyConfigurationReportsItsResult() throws Exception {
		// Empty MACs mean nothing is bound when the service starts.
		start("", "");
		RangeHoodManager hood = new RangeHoodManager(app);
		new DesinfectionCabinetManager(app); // a cabinet page too: the refusal reaches it as well
		List<String> results = new ArrayList<String>();
		// The first bind, made before any pairing and with password "short", reports "failed".
		// Each later bind follows a startPairing, so the results read failed, success, success.
		hood.bindDevice("Home", "short", results::add);
		AppHost.idleUntil("refused", () -> results.size() == 1);
		Simulator.startPairing(uSDKDeviceTypeConst.RANGE_HOOD, HOOD);
		hood.bindDevice("Home", "password1", results::add);
		AppHost.idleUntil("first hood", () -> results.size() == 2);
		Simulator.startPairing(uSDKDeviceTypeConst.RANGE_HOOD, HOOD2);
		hood.bindDevice("Home", "password1", results::add);
		AppHost.idleUntil("second hood", () -> results.size() == 3);
		assertEquals(List.of("failed", "success", "success"), results);
	}

	@Test
	public void hoodSwitchWorksTheHoodAndCabinetDataArrives() throws Exception {
		start(HOOD, CABINET);
		RangeHoodManager hood = new RangeHoodManager(app);
		hood.setOnDataChangedListener(listener);
		DesinfectionCabinetManager cabinet = new DesinfectionCabinetManager(app);
		cabinet.setOnDataChangedListener(listener);
		cabinet.setOnAlertHappenListener(code -> { });
		Simulator.startPairing(uSDKDeviceTypeConst.RANGE_HOOD, HOOD);
		Simulator.startPairing(uSDKDeviceTypeConst.DISINFECTION_CABINET, CABINET);
		hood.bindDevice("Home", "password1", result -> { });
		// Waits until some online report's data contains key 0x4000.
		AppHost.idleUntil("cabinet reports", () -> online.stream().anyMatch(data -> data.containsKey(0x4000)));

		List<String> done = new ArrayList<String>();
		// Exactly one callback is expected; done receives either the failure text or "ok".
		hood.controlDevice(0x1001, new DeviceControlBack() {
			@Override
			public void deviceControlFailedBack(String result) {
				done.add(result);
			}

			@Override
			public void deviceControlSuccessBack() {
				done.add("ok");
			}
		});
		AppHost.idleUntil("hood switched", () -> done.size() == 1);
		assertEquals("ok", done.get(0));
		// After the control call succeeds, the hood's attribute 209001 reads 309001 and the
		// cabinet's 20B000 reads 30B000.
		assertEquals("309001", attribute(HOOD, "209001"));
		assertEquals("30B000", attribute(CABINET, "20B000"));
		cabinet.removeDataChangedListener();
		new DesinfectionCabinetManager(app).removeDataChangedListener();
	}

	@Test
	public void stoveReportsToItsListenerAndItsAlarmNamesItself() throws Exception {
		start(HOOD, "");
		// The stove manager works here on the hood's MAC, the one start stored; the online list
		// gets exactly one entry.
		GasStoveManager stove = new GasStoveManager(app);
		stove.setOnDataChangedListener(listener);
		Simulator.startPairing(uSDKDeviceTypeConst.RANGE_HOOD, HOOD);
		stove.bindDevice("Home", "password1", null);
		AppHost.idleUntil("stove online", () -> online.size() == 1);

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Setting attribute 60900c to 309001 on that MAC is what leads to the alarm notification
		// awaited next.
		Simulator.setAttribute(HOOD, "60900c", "309001");
		AppHost.idleUntil("dry burning notified", () -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("干烧", shadowOf(notification).getContentText());
		assertNotNull("a channel, or a phone shows nothing", notifications.getNotificationChannel(notification.getChannelId()));
		stove.removeDataChangedListener();
		new GasStoveManager(app).removeDataChangedListener();
	}

	@Test
	public void unbindingTheStoveUnbindsTheStove() throws Exception {
		CloudServer cloud = AppHost.reset();
		// The account has a hood and a stove bound; after the stove manager's unbind, only the
		// hood's MAC is left.
		cloud.addUser("13800000011", "secret11", HOOD, DeviceConstant.RANGE_HOOD_TYPEID, STOVE,
				DeviceConstant.GAS_STOVE_TYPEID);
		LoginActivity login = AppHost.signIn("13800000011", "secret11");
		AppHost.idleUntil("signed in", () -> shadowOf(login).peekNextStartedActivity() != null);
		// -1 marks that no answer has come yet; the state expected after the unbind is 0.
		int[] status = { -1 };
		new GasStoveManager(app).unbindDevice(new QueryFeedBackInterFace() {
			@Override
			public void serviceStatus(int state) {
				status[0] = state;
			}

			@Override
			public void serviceStatusAndData(int state, HashMap<String, String> data) {
			}

			@Override
			public void serviceStatusAndListMapData(int state, List<HashMap<String, String>> result) {
			}
		});
		AppHost.idleUntil("unbound", () -> status[0] != -1);
		assertEquals(0, status[0]);
		assertEquals(1, cloud.devices("13800000011").size());
		assertEquals(HOOD, cloud.devices("13800000011").get(0).get("mac"));
	}
}
