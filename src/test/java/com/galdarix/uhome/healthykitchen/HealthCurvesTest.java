/*
 * Checks the cook and breath health-curve screens under Robolectric by dragging each seek bar with
 * synthetic touches and reading the chart's private fields by reflection. slide turns a share of
 * the bar's track into an x coordinate and sends a down, move and up there. cookChart and breath
 * reduce what the screen shows to one string that each assertion compares. The second test lays
 * charts out at fixed sizes, draws them into bitmaps and touches them to see which point index
 * each x selects. Each test calls AppHost.reset first so no earlier state carries over.
 */
package com.galdarix.uhome.healthykitchen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdarix.uhome.AppHost;
import com.galdarix.uhome.healthykitchen.content.CurveColumnar;
import com.galdarix.uhome.healthykitchen.content.CurveDiagram;
import com.galdarix.uhome.healthykitchen.content.MySeekBar;
import com.galdarix.uhome.healthykitchen.content.Score;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The cook and breath curves switch their period on the seek bar. */
@RunWith(RobolectricTestRunner.class)
public class HealthCurvesTest {

	/** Slides the thumb to this share of the bar and lets go. */
	private static void slide(SeekBar bar, float share) {
		long t = SystemClock.uptimeMillis();
		// The share applies to the track between the paddings, not to the whole view. With padding
		// 10 on each side and width 220, a share of 0.1 gives x = 10 + 0.1 * 200 = 30.
		float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Each event comes 20 ms after the previous one. The first argument reads t before `t
			// += 20` runs, so each event's down time is 20 ms behind its event time.
			MotionEvent event = MotionEvent.obtain(t, t += 20, action, x, bar.getHeight() / 2f, 0);
			bar.dispatchTouchEvent(event);
			// The event is no longer needed once dispatched, so it goes back to the pool.
			event.recycle();
		}
	}

	private static String cookChart(CookHealthCurveActivity cook) {
		// The chart is the layout's first child, so this only works while the activity puts
		// nothing ahead of it.
		View chart = ((ViewGroup) cook.findViewById(R.id.cook_health_curve_layout)).getChildAt(0);
		List<Score> scores = ReflectionHelpers.getField(chart, "score");
		List<String> labels = ReflectionHelpers.getField(chart, "mAbscissa");
		// The summary is the point count, the first point's score and the first and last axis
		// labels, for example "7 23 周一..周日" for the default week.
		return scores.size() + " " + scores.get(0).score + " " + labels.get(0) + ".." + labels.get(labels.size() - 1);
	}

	private static String breath(BreathHealthCurveActivity breath) {
		return ((TextView) breath.findViewById(R.id.breath_health_curve_unit)).getText() + " "
				+ ((TextView) breath.findViewById(R.id.breath_health_curve_max_value)).getText();
	}

	@Test
	public void cookAndBreathCurvesSwitchTheirPeriods() throws Exception {
		AppHost.reset();
		CookHealthCurveActivity cook = Robolectric.buildActivity(CookHealthCurveActivity.class).setup().get();
		SeekBar bar = (SeekBar) cook.findViewById(R.id.cook_health_curve_seekbar);
		assertTrue(bar.getWidth() > 0);
		// The bar starts at the middle stop, and the cook chart then shows seven daily points.
		assertEquals(50, bar.getProgress());
		assertEquals("7 23 周一..周日", cookChart(cook));
		slide(bar, 0.1f);
		// A slide to 10% of the track ends at progress 0, so the bar jumps to its nearest end
		// stop. That period has 30 points labelled 1 to 30.
		assertEquals(0, bar.getProgress());
		assertEquals("30 13 1..30", cookChart(cook));
		slide(bar, 0.9f);
		// At 90% the bar ends at 100, and the chart has seven points again but a different first
		// score.
		assertEquals(100, bar.getProgress());
		assertEquals("7 33 周一..周日", cookChart(cook));
		slide(bar, 0.45f);
		assertEquals(50, bar.getProgress());
		assertEquals("7 23 周一..周日", cookChart(cook));
		// The back button receives only an ACTION_DOWN, and that alone must finish the activity.
		cook.findViewById(R.id.cook_health_curve_back).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(cook.isFinishing());

		BreathHealthCurveActivity breath = Robolectric.buildActivity(BreathHealthCurveActivity.class).setup().get();
		bar = (SeekBar) breath.findViewById(R.id.breath_health_curve_seekbar);
		ViewGroup curve = (ViewGroup) breath.findViewById(R.id.breath_health_curve_layout);
		// This reference is kept so later asserts can tell whether the chart view was swapped out.
		View today = curve.getChildAt(0);
		assertEquals(50, bar.getProgress());
		// The middle stop shows the hourly unit with a maximum of 10000.
		assertEquals("时 10000", breath(breath));
		slide(bar, 0.9f);
		assertEquals(100, bar.getProgress());
		assertEquals("天 6000", breath(breath));
		// Moving to the other end replaces the chart view instead of refilling the old one.
		assertNotSame(today, curve.getChildAt(0));
		slide(bar, 0.1f);
		assertEquals(0, bar.getProgress());
		assertEquals("时 10000", breath(breath));
		View yesterday = curve.getChildAt(0);
		slide(bar, 0.2f);
		// A second slide near the same end keeps the same chart instance, so the chart is not
		// rebuilt when the bar's period does not change.
		assertSame(yesterday, curve.getChildAt(0));
	}

	/** Lays the view out at this size and draws it, as its screen would. */
	private static void draw(View view, int width, int height) {
		// EXACTLY specs force the size the caller asks for, whatever the view's own layout params
		// say.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		// Drawing into a bitmap-backed canvas runs the view's onDraw at that size.
		view.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
	}

	private static int touch(View chart, float x) {
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		// A single down event at y = 10 is enough to set the chart's selected index, which the
		// test reads from its private field.
		return ReflectionHelpers.getField(chart, "touch_index");
	}

	@Test
	public void chartsDrawBuiltInCodeAndPickEachPoint() throws Exception {
		AppHost.reset();
		CookHealthCurveActivity cook = Robolectric.buildActivity(CookHealthCurveActivity.class).setup().get();
		Score score = new Score();
		score.score = 40;
		// Two copies of one score give a two-point bar chart. Its first label is still the first
		// weekday.
		CurveColumnar bars = new CurveColumnar(cook, Arrays.asList(score, score));
		draw(bars, 300, 300);
		assertEquals("周一", ReflectionHelpers.<List<String>>getField(bars, "mAbscissa").get(0));
		draw(new MySeekBar(cook), 300, 60);

		BreathHealthCurveActivity breath = Robolectric.buildActivity(BreathHealthCurveActivity.class).setup().get();
		CurveDiagram later = new CurveDiagram(breath, new ArrayList<Integer>());
		later.setDataList(Arrays.asList(100, 5000, 300));
		draw(later, 300, 300);
		// A touch at the middle of a three-point diagram selects nothing.
		assertEquals(-1, touch(later, 150));

		View chart = ((ViewGroup) breath.findViewById(R.id.breath_health_curve_layout)).getChildAt(0);
		float tb = chart.getResources().getDimension(R.dimen.curve_historyscore_tb);
		// The width is 24 slots, each 4 * tb wide, so slot i has its centre at 2 * tb + 4 * tb *
		// i. If tb were 10, the width would be 960.
		draw(chart, (int) (4 * tb * 24), 400);
		// With tb = 10, a touch at 940 is the centre of the last slot, so index 23.
		assertEquals(23, touch(chart, 2 * tb + 4 * tb * 23));
		// A touch at 4 * tb lies on the border between slots 0 and 1 and selects nothing.
		assertEquals(-1, touch(chart, 4 * tb));
		// A touch at 2 * tb is the centre of slot 0.
		assertEquals(0, touch(chart, 2 * tb));
	}
}
