/*
 * A seek bar with a bitmap track and thumb that draws one of three caller-chosen images centred on
 * the thumb, picked by which band of the progress range the thumb is in. The two-argument
 * constructor sets up the paints and the default drawables, and setSeekBarBG can replace the
 * track. setDisplayImages decodes the three images, and onDraw reads them, so that call has to
 * come before the bar is first drawn.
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

public class SettingSeekBar extends SeekBar {

	private Resources res;
	private Drawable thumb;
	private Drawable progress;
	/**
	 * Rebuilt from leftImg on every draw and used only for its intrinsic size when centring.
	 */
	private Drawable center_img;
	private Bitmap bmp;
	private Bitmap bmp_bg;
	private Bitmap leftImg, midImg, rightImg;
	private Paint thumb_paint;
	private Paint bg_paint;
	/**
	 * Recomputed in every onDraw from the thumb and image sizes, so the initial values are never
	 * used for drawing.
	 */
	private float thumb_left = 0;
	private float thumb_top = 0;

	public void setSeekBarBG(Context context, int bg_id) {
		bmp = BitmapFactory.decodeResource(res, R.drawable.health_curve_thumb);
		bmp_bg = BitmapFactory.decodeResource(res, bg_id);

		thumb = new BitmapDrawable(res, bmp);
		progress = new BitmapDrawable(res, bmp_bg);

		setThumb(thumb);
		setThumbOffset(0);
		setProgressDrawable(progress);
	}

	public SettingSeekBar(Context context) {
		super(context);
	}

	public SettingSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// This paint is only passed to drawBitmap, so only its colour is set; text alignment and
		// size don't matter here.
		thumb_paint = new Paint();
		// 设置颜色
		thumb_paint.setColor(getResources().getColor(
				R.color.breath_health_curve_thumb_text));
		bg_paint = new Paint();
		bg_paint.setTextAlign(Paint.Align.LEFT);
		bg_paint.setColor(getResources().getColor(
				R.color.breath_health_curve_bg_text));
		bg_paint.setTextSize(getResources().getDimension(
				R.dimen.health_curve_bg_text));
		res = context.getResources();

		bmp = BitmapFactory.decodeResource(res, R.drawable.health_curve_thumb);
		bmp_bg = BitmapFactory.decodeResource(res,
				R.drawable.rh_wind_speed_bg);

		thumb = new BitmapDrawable(res, bmp);
		progress = new BitmapDrawable(res, bmp_bg);

		setThumb(thumb);
		setThumbOffset(0);
		setProgressDrawable(progress);
	}

	public SettingSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Decodes with res, which is assigned only in the two-argument constructor.
	 */
	public void setDisplayImages(int left, int mid, int right) {
		leftImg = BitmapFactory.decodeResource(res, left);
		midImg = BitmapFactory.decodeResource(res, mid);
		rightImg = BitmapFactory.decodeResource(res, right);
	}

	@Override
	public void setThumb(Drawable thumb) {
		super.setThumb(thumb);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect rect = thumb.getBounds();
		center_img = new BitmapDrawable(res, leftImg);

		// Centres the image on the thumb with integer division; e.g. a 60-wide thumb and a 40-wide
		// image give 10, and heights 60 and 30 give a top of 15 - 8 = 7.
		thumb_left = (thumb.getIntrinsicWidth() - center_img
				.getIntrinsicWidth()) / 2;
		thumb_top = (thumb.getIntrinsicHeight() - center_img
				.getIntrinsicHeight()) / 2 - 8;

		// Same bands as the progress thresholds 33 and 68; the left image is shifted 5 px right,
		// the right image 13 px right, and the middle one stays centred.
		if (getProgress() < 33) {
			canvas.drawBitmap(leftImg,
					rect.left + thumb_left + 5.0F, thumb_top,
					thumb_paint);
		} else if (getProgress() >= 33 && getProgress() < 68) {
			canvas.drawBitmap(midImg, rect.left + thumb_left, thumb_top,
					thumb_paint);
		} else {
			canvas.drawBitmap(rightImg, rect.left + thumb_left
					+ 13.0F, thumb_top, thumb_paint);
		}

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		Log.i("", "widthMeasureSpec" + widthMeasureSpec + " heightMeasureSpec"
				+ heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
