/*
 * Drives CustomDialog's private form outside any screen: a bare activity and an AlertDialog are
 * handed to showDialogPrivate with a counting callback, the form2 confirm view is clicked, and the
 * callback must have run exactly once.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.galdarix.uhome.healthykitchen.content.CustomDialog;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The private dialog form, which no screen opens today: a confirm tap is reported once. */
@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

	@Test
	public void privateFormReportsConfirmOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		AtomicInteger confirms = new AtomicInteger();
		new CustomDialog(activity, dialog).showDialogPrivate("提示", "内容", confirms::incrementAndGet);
		dialog.findViewById(R.id.mydialog_bottom_form2_confirm).performClick();
		// Idling the main looper runs anything the click posted, so the count of 1 catches both a
		// lost report and a doubled one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, confirms.get());
	}
}
