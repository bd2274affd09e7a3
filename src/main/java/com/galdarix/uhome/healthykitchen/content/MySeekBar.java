/*
 * A seek bar whose track and thumb are bitmaps decoded from resources, and which writes one of
 * three caller-supplied strings over the thumb depending on which band of the progress range the
 * thumb is in. The two-argument constructor builds the paints, reads the text offsets and installs
 * the default drawables. setSeekBarBG can swap the track image later, and setDisplayText supplies
 * the strings. onDraw lets SeekBar paint first and then draws the text relative to the thumb's
 * current bounds.
 */
package com.galdarix.uhome.healthykitchen.content;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import com.galdarix.uhome.healthykitchen.R;

public class MySeekBar extends SeekBar {

	private Resources res;
	private Drawable thumb;
	private Drawable progress;
	private Bitmap bmp;
	private Bitmap bmp_bg;
	private Paint thumb_paint;
	private Paint bg_paint;
	/**
	 * Horizontal offset of the text from the thumb's left edge, read from a dimension in the
	 * constructor.
	 */
	private float thumb_left = 0;
	/**
	 * Subtracted from the thumb's intrinsic height to give the text baseline, so a larger value
	 * raises the text.
	 */
	private float thumb_top = 0;
	/**
	 * Texts for the low, middle and high bands; they start empty, so no text shows until
	 * setDisplayText is called.
	 */
	private String preString = "";
	private String nowString = "";
	private String nextString = "";

	/**
	 * Uses res, which the one- and two-argument constructors assign; replaces the default background
	 * and thumb drawables with bg_id.
	 */
	public void setSeekBarBG(Context context, int bg_id) {
		bmp = BitmapFactory.decodeResource(res, R.drawable.health_curve_thumb);
		bmp_bg = BitmapFactory.decodeResource(res, bg_id);

		thumb = new BitmapDrawable(res, bmp);
		progress = new BitmapDrawable(res, bmp_bg);

		setThumb(thumb);
		// An offset of 0 keeps the thumb from extending past the ends of the track.
		setThumbOffset(0);
		setProgressDrawable(progress);
	}

	public MySeekBar(Context context) {
		// Delegating here gives the one-argument path the same paints and drawables as inflation
		// from XML.
		this(context, null);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		thumb_paint = new Paint();
		// 设置对齐方式
		thumb_paint.setTextAlign(Paint.Align.LEFT);
		// 设置颜色
		thumb_paint.setColor(getResources().getColor(
				R.color.breath_health_curve_thumb_text));
		// 设置字体大小
		thumb_paint.setTextSize(getResources().getDimension(
				R.dimen.health_curve_thumb_text));
		bg_paint = new Paint();
		bg_paint.setTextAlign(Paint.Align.LEFT);
		bg_paint.setColor(getResources().getColor(
				R.color.breath_health_curve_bg_text));
		bg_paint.setTextSize(getResources().getDimension(
				R.dimen.health_curve_bg_text));
		// The paints use the view's own getResources(), while res is kept for decoding bitmaps
		// here and in setSeekBarBG.
		res = context.getResources();

		thumb_left = getResources().getDimension(
				R.dimen.health_curve_thumb_text_left);
		thumb_top = getResources().getDimension(
				R.dimen.health_curve_thumb_text_top);
		bmp = BitmapFactory.decodeResource(res, R.drawable.health_curve_thumb);
		bmp_bg = BitmapFactory.decodeResource(res, R.drawable.health_curve_bg);

		thumb = new BitmapDrawable(res, bmp);
		progress = new BitmapDrawable(res, bmp_bg);

		setThumb(thumb);
		setThumbOffset(0);
		setProgressDrawable(progress);
	}

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Doesn't call invalidate(), so new text appears only on the next redraw, such as the next
	 * progress change.
	 */
	public void setDisplayText(String pre, String now, String next) {
		preString = pre;
		nowString = now;
		nextString = next;
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// SeekBar moves the thumb's bounds as progress changes, so rect.left tracks the thumb
		// along the track.
		Rect rect = thumb.getBounds();

		// Bands are 0–32, 33–67 and 68 upward; for example, progress 50 draws nowString and 80
		// draws nextString.
		if (getProgress() < 33) {
			canvas.drawText(preString, rect.left + thumb_left,
					thumb.getIntrinsicHeight() - thumb_top, thumb_paint);
		} else if (getProgress() >= 33 && getProgress() < 68) {
			canvas.drawText(nowString, rect.left + thumb_left,
					thumb.getIntrinsicHeight() - thumb_top, thumb_paint);
		} else {
			float next_text_left;
			// Only the high band adjusts for length: if nextString has more characters than
			// nowString (e.g. "abc" vs "ab"), it uses a separate left offset, and otherwise the
			// usual thumb_left.
			if (nextString.length() > nowString.length()) {
				next_text_left = getResources().getDimension(
						R.dimen.health_curve_thumb_three_text_left);
			} else {
				next_text_left = thumb_left;
			}
			canvas.drawText(nextString, rect.left + next_text_left,
					thumb.getIntrinsicHeight() - thumb_top, thumb_paint);
		}

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Logs the raw measure specs under an empty tag, then measures as a normal SeekBar.
		Log.i("", "widthMeasureSpec" + widthMeasureSpec + " heightMeasureSpec"
				+ heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
