package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** What the add-device and management tests do on the phone: its network, dialogs, and the common walks. */
final class DeviceSteps {

	private DeviceSteps() {
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** The phone joins this Wi-Fi network. */
	static void wifi(String ssid) {
		ConnectivityManager cm = connectivity();
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		mobileData();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"" + ssid + "\"");
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(info);
	}

	/** The phone as it starts: on mobile data, its Wi-Fi not connected (every network of a phone has a type name). */
	static void mobileData() {
		for (NetworkInfo info : connectivity().getAllNetworkInfo()) {
			ReflectionHelpers.setField(info, "mTypeName",
					info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
	}

	/** The phone loses every network. */
	static void offline() {
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	/** The dialog on screen now, with the text it shows. */
	static Dialog dialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no dialog on screen", dialog != null && dialog.isShowing());
		TextView shown = (TextView) dialog.findViewById(R.id.mydialog_bottom_form1_text);
		if (shown == null) {
			shown = (TextView) dialog.findViewById(R.id.mydialog_bottom_form2_text);
		}
		assertEquals(text, shown.getText().toString());
		return dialog;
	}

	static void tap(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in (SdkService running) and opens the screen the login goes to. */
	static <T extends Activity> T signIn(String phone, String password, Class<T> next) {
		LoginActivity login = AppHost.signIn(phone, password);
		AppHost.idleUntil("the login", () -> shadowOf(login).peekNextStartedActivity() != null);
		return AppHost.follow(login, next);
	}

	/** From the add-device entry through activation to the configuration screen (the phone online). */
	static DeviceConfigActivity toConfiguration(AddDeviceEntryActivity entry) {
		entry.findViewById(R.id.add_device_entry_add_linear).performClick();
		ActiveDeviceActivity active = AppHost.follow(entry, ActiveDeviceActivity.class);
		active.findViewById(R.id.active_device_next_btn).performClick();
		return AppHost.follow(active, DeviceConfigActivity.class);
	}

	/** Types the Wi-Fi password and taps start. */
	static void start(DeviceConfigActivity config, String password) {
		((EditText) config.findViewById(R.id.device_config_wifi_pwd)).setText(password);
		config.findViewById(R.id.device_config_start_config).performClick();
	}

	/** The view on the activity's screen that shows this text (views the layout gives no id). */
	static View withText(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertEquals("views showing " + text, 1, found.size());
		return found.get(0);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
