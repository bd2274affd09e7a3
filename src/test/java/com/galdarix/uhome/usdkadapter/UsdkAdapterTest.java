package com.galdarix.uhome.usdkadapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.galdarix.uhome.AppHost;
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

	private static final String HOOD = "C89346A00011", HOOD2 = "C89346A00012",
			CABINET = "C89346A00014";

	private final Application app = RuntimeEnvironment.getApplication();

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
		return uSDKDeviceManager.getSingleInstance().getDeviceByMac(mac).getAttributeMap().get(name).getAttrvalue();
	}

	@Test
	public void everyConfigurationReportsItsResult() throws Exception {
		start("", "");
		RangeHoodManager hood = new RangeHoodManager(app);
		new DesinfectionCabinetManager(app); // a cabinet page too: the refusal reaches it as well
		List<String> results = new ArrayList<String>();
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
		AppHost.idleUntil("cabinet reports", () -> online.stream().anyMatch(data -> data.containsKey(0x4000)));

		List<String> done = new ArrayList<String>();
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
		assertEquals("309001", attribute(HOOD, "209001"));
		assertEquals("30B000", attribute(CABINET, "20B000"));
		cabinet.removeDataChangedListener();
		new DesinfectionCabinetManager(app).removeDataChangedListener();
	}
}
