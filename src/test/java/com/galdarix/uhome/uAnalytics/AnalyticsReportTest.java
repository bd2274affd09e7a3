/*
 * Checks the analytics reports that reach the cloud's log server, and the rows the event store
 * keeps while that server is down or the network is offline. find scans cloud.reports() for the
 * nth report whose JSON body has key=value, and await polls the main looper until find succeeds.
 * drain runs whatever was posted to MobEvent's handler thread and to the upload threads, so the
 * counts of stored rows are taken after that work is done. Each test starts from AppHost.reset and
 * switches the log server with setLogServerUp or the network through the connectivity shadow.
 */
package com.galdarix.uhome.uAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.cloud.CloudServer.Report;
import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.healthykitchen.LoginActivity;
import com.galdarix.uhome.network_adapter.HaiErAirCloudClient;
import com.galdarix.uhome.uAnalytics.db.CacheItem;
import com.galdarix.uhome.uAnalytics.db.EventStore;
import com.galdarix.uhome.uAnalytics.model.EventData;
import com.galdarix.uhome.uAnalytics.report.SessionManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The analytics library (MobEvent) reports screen use and events to the log server, and keeps them while it is unreachable. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReportTest {
	private static final String PHONE = "13800000007", PASSWORD = "abc123", MAC = "0007A8B9C0D1";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void leavingAScreenSendsItsUseWithTheAppHeaders() throws Exception {
		CloudServer cloud = AppHost.reset();
		// A fixed ANDROID_ID lets the cid header be checked exactly below.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		cloud.addUser(PHONE, PASSWORD);
		// Pausing the login screen before any sign-in gives the first t_app_use report, whose uid
		// header is empty.
		Robolectric.buildActivity(LoginActivity.class).setup().pause();
		Report guest = await(cloud, "eid", "t_app_use", 1);
		assertEquals("", guest.headers.get("uid"));

		LoginActivity login = AppHost.signIn(PHONE, PASSWORD);
		AppHost.idleUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		// Pausing the signed-in screen gives a second t_app_use report. find counts matches across
		// all reports, so nth 2 skips the guest one above.
		new Instrumentation().callActivityOnPause(login);
		Report use = await(cloud, "eid", "t_app_use", 2);
		JSONObject body = new JSONObject(use.body);
		assertEquals(1003, body.getInt("cmd"));
		assertTrue(body.getLong("st") <= body.getLong("et"));
		assertEquals("YOUR_APP_ID", use.headers.get("aid"));
		assertEquals("YOUR_APP_KEY", use.headers.get("ak"));
		assertEquals("YOUR_CHANNEL", use.headers.get("ch"));
		assertEquals("a1b2c3d4", use.headers.get("cid"));
		assertEquals("1.0", use.headers.get("av"));
		assertEquals(SessionManager.getSessionId(), use.headers.get("ss"));
		assertEquals(Constant.userInfo.getUserId(), use.headers.get("uid"));
	}

	@Test
	public void loginBindAndUnbindEventsReachTheLogServer() throws Exception {
		CloudServer cloud = AppHost.reset();
		cloud.addUser(PHONE, PASSWORD);
		AppHost.signIn(PHONE, PASSWORD);
		Report login = await(cloud, "eid", "t_user_login", 1);
		JSONObject timed = new JSONObject(login.body);
		assertEquals(1003, timed.getInt("cmd"));
		assertEquals("t_test_duration", timed.getString("lb"));
		assertTrue(timed.getLong("st") <= timed.getLong("et"));
		String userId = Constant.userInfo.getUserId();
		assertEquals(userId, login.headers.get("uid"));

		String[] result = new String[1];
		// UP1, HW2 and SW3 passed here come back in the bind event's pa as pf, hv and sv.
		HaiErAirCloudClient.getInstance().bindDevice(app, MAC, "", "", MAC, DeviceConstant.GAS_STOVE_TYPEID, "1.0", "UP1", "HW2",
				"SW3", "2.1", "101010100", r -> result[0] = r);
		JSONObject bind = new JSONObject(await(cloud, "eid", "e_dev_bind", 1).body);
		AppHost.idleUntil("the bind", () -> "00000".equals(result[0]));
		assertEquals(1004, bind.getInt("cmd"));
		assertEquals("1", bind.getString("acc"));
		JSONObject pa = bind.getJSONObject("pa");
		assertEquals(MAC, pa.getString("mac"));
		assertEquals("UP1", pa.getString("pf"));
		assertEquals("SW3", pa.getString("sv"));
		assertEquals("HW2", pa.getString("hv"));
		assertEquals("smartlink", pa.getString("ct"));
		assertEquals("0000", pa.getString("rc"));
		assertEquals(DeviceConstant.GAS_STOVE_TYPEID, pa.getString("tid"));
		assertEquals("1.0", pa.getString("uv"));

		// Clearing the slot lets the next wait tell the unbind's answer from the bind's "00000".
		result[0] = null;
		HaiErAirCloudClient.getInstance().unBindDevice(app, userId, MAC, r -> result[0] = r);
		JSONObject unbind = new JSONObject(await(cloud, "eid", "e_dev_unbind", 1).body);
		AppHost.idleUntil("the unbind", () -> "00000".equals(result[0]));
		assertEquals(MAC, unbind.getJSONObject("pa").getString("mac"));
		// The unbind event's pa holds only the mac, and the cloud is left with no appliance for
		// the account.
		assertEquals(1, unbind.getJSONObject("pa").length());
		assertTrue(cloud.devices(PHONE).isEmpty());
	}

	@Test
	public void reportsWaitWhileTheLogServerIsDownAndGoOnALaterResume() throws Exception {
		CloudServer cloud = AppHost.reset();
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		// The start report (cmd 1001) is awaited and drained before the server goes down, so it is
		// not among the stored rows counted below.
		await(cloud, "cmd", "1001", 1);
		drain();
		cloud.setLogServerUp(false);
		screen.pause();
		drain();
		// With the log server down, the pause's use report stays as one stored row.
		assertEquals(1, stored().size());
		// a resume while the server is still down tries the upload and keeps the rows
		screen.resume();
		screen.pause();
		drain();
		// The failed upload on resume keeps the first row, and the second pause adds another,
		// giving 2.
		assertEquals(2, stored().size());

		cloud.setLogServerUp(true);
		screen.resume();
		// cmd 2001 is the batch carrying the stored rows. After it, the store is empty and both
		// uses sit in one session entry, under the current session id.
		JSONObject batch = new JSONObject(await(cloud, "cmd", "2001", 1).body);
		drain();
		assertEquals(0, stored().size());
		JSONArray sessions = batch.getJSONArray("pa");
		assertEquals(1, sessions.length());
		assertEquals(SessionManager.getSessionId(), sessions.getJSONObject(0).getString("ss"));
		JSONArray uses = sessions.getJSONObject(0).getJSONArray("pa");
		assertEquals(2, uses.length());
		assertEquals("t_app_use", uses.getJSONObject(1).getString("eid"));
		// The stored uses arrive only inside the batch, never as a single t_app_use report at the
		// top level.
		assertNull(find(cloud, "eid", "t_app_use", 1));
	}

	@Test
	public void triggerReceiverUploadsTheStoredReportsOnlyWhenOnline() throws Exception {
		CloudServer cloud = AppHost.reset();
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		await(cloud, "cmd", "1001", 1);
		drain();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Marking the active network as disconnected makes the broadcast below upload nothing.
		// Both rows stay, and the log server still holds only the start report.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		screen.pause();
		// The unbind event joins the pause's use report, making two stored rows.
		MobEvent.onEvent(app, "e_dev_unbind", new HashMap<String, String>(Collections.singletonMap("mac", MAC)));
		drain();
		assertEquals(2, stored().size());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered on the main looper, and drain then runs whatever it posted to
		// the upload thread.
		shadowOf(Looper.getMainLooper()).idle();
		drain();
		assertEquals(2, stored().size());
		assertEquals(1, cloud.reports().size());

		// Restoring the saved online network info lets the next broadcast upload. The batch keeps
		// the rows in order: the use report first, then the unbind event with its mac.
		shadowOf(cm).setActiveNetworkInfo(online);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		JSONObject batch = new JSONObject(await(cloud, "cmd", "2001", 1).body);
		drain();
		assertEquals(0, stored().size());
		JSONArray waited = batch.getJSONArray("pa").getJSONObject(0).getJSONArray("pa");
		assertEquals("t_app_use", waited.getJSONObject(0).getString("eid"));
		assertEquals(MAC, waited.getJSONObject(1).getJSONObject("pa").getString("mac"));
	}

	@Test
	public void startReportsGoAtTheFirstStartAndAtEachNewSession() throws Exception {
		CloudServer cloud = AppHost.reset();
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		Report device = await(cloud, "cmd", "1001", 1);
		JSONObject info = new JSONObject(device.body);
		// The device-info start report must carry each of these keys.
		for (String key : new String[] { "os", "sc", "sim", "tm", "sz", "loc" }) {
			assertTrue(key, info.has(key));
		}
		String first = SessionManager.getSessionId();
		assertEquals(first, device.headers.get("ss"));
		// back within 30 s: the same session, no start report
		screen.pause();
		screen.resume();
		screen.pause();
		drain();
		assertEquals(first, SessionManager.getSessionId());
		// No cmd 1002 report after the quick pause and resume shows that no new session began.
		assertNull(find(cloud, "cmd", "1002", 1));

		// Backdating the saved session time by 31000 ms puts the next resume past the 30 s window.
		// It begins a new session: a cmd 1002 report with a different ss header, and no second
		// 1001.
		app.getSharedPreferences("UMS_session_ID_savetime", Context.MODE_PRIVATE).edit()
				.putLong("session_save_time", System.currentTimeMillis() - 31000).commit();
		screen.resume();
		Report start = await(cloud, "cmd", "1002", 1);
		assertNotEquals(first, start.headers.get("ss"));
		assertNull(find(cloud, "cmd", "1001", 2));
	}

	@Test
	public void storedRowsOlderThanThirtyDaysGoAtTheNextStartAndEachUidGetsOnlyItsOwn() throws Exception {
		AppHost.reset();
		// day is 86,400,000 ms. One guest row is 31 days old, and two rows are one day old, one
		// for the guest and one for uid 100001.
		long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
		store(now - 31 * day, "{\"eid\":\"old\"}", "");
		store(now - day, "{\"eid\":\"guest\"}", "");
		store(now - day, "{\"eid\":\"user\"}", "100001");
		AppHost.reset();
		// A count of 2 after the second reset shows that the 31-day row is gone and both one-day
		// rows remain.
		assertEquals(2, stored().size());
		// Rows are grouped by session time, keyed as text. The guest group at now - day holds only
		// the row stored with an empty uid, not the one for 100001.
		List<CacheItem> guest = (List<CacheItem>) EventStore.getInstance(app).getSessionsByUid("").get("" + (now - day));
		assertEquals(1, guest.size());
		assertEquals("{\"eid\":\"guest\"}", guest.get(0).getJson());
	}

	@Test
	public void aTimedEventFlushedTwiceIsSentOnce() throws Exception {
		CloudServer cloud = AppHost.reset();
		MobEvent.onEventStart(app, "t_cook", "l");
		drain();
		MobEvent.onKillProcess(app);
		MobEvent.onKillProcess(app);
		await(cloud, "eid", "t_cook", 1);
		// Two kill-process flushes in a row, yet no second t_cook report exists, so the started
		// timed event went out once.
		assertNull(find(cloud, "eid", "t_cook", 2));
	}

	@Test
	public void anErrorBeforeAnySessionIsStoredAndAnEventWithoutValueIsInvalid() throws Exception {
		CloudServer cloud = AppHost.reset();
		// With the server down, the exception is kept as a stored row whose ei field holds the
		// message.
		cloud.setLogServerUp(false);
		MobEvent.postException(app, "boom");
		drain();
		assertEquals("boom", new JSONObject(stored().get(0)).getString("ei"));
		// An event built with a null value is reported invalid.
		assertFalse(new EventData("e_x", null, "1", null, app).isValid());
	}

	@Test
	public void eachLocationUpdateKeepsOneListener() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		MobEvent.setAutoLocation(app, true);
		MobEvent.setAutoLocation(app, true);
		// Turning auto location on twice must leave one location listener registered, not two.
		assertEquals(1, shadowOf(locations).getRequestLocationUpdateListeners().size());
	}

	/**
	 * Inserts a row straight into the store. The session value is the time that getSessionsByUid
	 * groups rows by.
	 */
	private void store(long session, String json, String uid) {
		CacheItem item = new CacheItem();
		item.setSession(session);
		item.setJson(json);
		item.setUid(uid);
		EventStore.getInstance(app).insert(item);
	}

	/** The nth report (from 1) whose body has key=value; runs the main looper until it came, at most 10 s. */
	private static Report await(CloudServer cloud, String key, String value, int nth) {
		AppHost.idleUntil(key + "=" + value, () -> find(cloud, key, value, nth) != null);
		return find(cloud, key, value, nth);
	}

	private static Report find(CloudServer cloud, String key, String value, int nth) {
		for (Report report : cloud.reports()) {
			try {
				// The matched field is compared as text, so a numeric cmd such as 1001 matches
				// "1001". nth counts down only on matches, so nth 2 returns the second match in
				// arrival order. A body that is not JSON fails the test, with that body as the
				// message.
				if (value.equals(String.valueOf(new JSONObject(report.body).opt(key))) && --nth == 0) {
					return report;
				}
			} catch (JSONException e) {
				throw new AssertionError(report.body, e);
			}
		}
		return null;
	}

	/** Lets the analytics threads (MobEvent and the receiver's upload thread) run what was posted to them. */
	private static void drain() {
		// MobEvent's handler looper is idled first, then the looper of every live thread named
		// MobEventUpload. The cast takes each such thread to be a HandlerThread.
		shadowOf(MobEvent.handler.getLooper()).idle();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("MobEventUpload".equals(thread.getName())) {
				shadowOf(((HandlerThread) thread).getLooper()).idle();
			}
		}
	}

	/**
	 * The JSON of the stored rows, used to count what is waiting to be uploaded.
	 */
	private List<String> stored() {
		return EventStore.getInstance(app).getAllJson();
	}
}
