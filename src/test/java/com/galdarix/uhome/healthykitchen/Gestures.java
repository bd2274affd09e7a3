package com.galdarix.uhome.healthykitchen;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Finger gestures on views that listen for touches (the home screens' drawer, pages and rows). */
final class Gestures {

	private Gestures() {
	}

	static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		send(view, t, t, MotionEvent.ACTION_DOWN, 10);
		send(view, t, t + 50, MotionEvent.ACTION_UP, 10);
	}

	/** A horizontal move of dx px in steps: a quick one flings, a slow one drags. */
	static void swipe(View view, int dx, boolean quick) {
		long t = SystemClock.uptimeMillis();
		int x = dx < 0 ? 400 : 20;
		send(view, t, t, MotionEvent.ACTION_DOWN, x);
		for (int i = 1; i <= 4; i++) {
			send(view, t, t + i * (quick ? 10 : 300), MotionEvent.ACTION_MOVE, x + dx * i / 4);
		}
		send(view, t, t + (quick ? 50 : 1500), MotionEvent.ACTION_UP, x + dx);
	}

	private static void send(View view, long down, long time, int action, int x) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, 100, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
