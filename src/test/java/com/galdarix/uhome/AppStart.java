/*
 * Robolectric test that starts the app as a phone launcher would. It starts CloudServer, resolves
 * the manifest's launcher intent to an Activity class, builds that class through setup, and runs
 * SdkService if the activity started it. After the main looper idles, it prints the activity's
 * name and then, depth-first, the text or hint of every visible TextView, so the outcome is read
 * from the console rather than asserted.
 */
package com.galdarix.uhome;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.uhome.cloud.CloudServer;
import com.galdarix.uhome.devicemanagement.SdkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way a phone would, with Robolectric as the host: the cloud stand-in, the
 * launcher activity that the manifest names, the service it starts; then prints the screen's texts.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		CloudServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity; the assertion below reports that
		// case.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull("the manifest names no launcher", launch);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		Intent service = shadowOf(app).getNextStartedService();
		// Only SdkService is run; any other started service, or no service at all, is ignored.
		if (service != null && SdkService.class.getName().equals(service.getComponent().getClassName())) {
			Robolectric.buildService(SdkService.class, service).create().startCommand(0, 1);
		}
		// Lets the work that onCreate and the service posted run before the screen is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible or gone view hides its whole subtree, so returning here also skips its
		// children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint, so empty input fields still print their hint.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
