/*
 * Draws a line chart of integer values with a vertical grid line for each value, a gradient fill
 * under the curve, a dashed guide line and consecutive numbers along the bottom. After a touch it
 * also shows a bubble with the touched value. init prepares paints and bitmaps, copies the values
 * and sizes the view at 4·tb per value. copyAndSetMax picks a vertical ceiling of 6000 or 10000
 * from the largest value. drawBrokenLine rebuilds mPointList on every draw, and onTouchEvent
 * matches touches against those stored points, so a touch only selects something after a draw has
 * happened.
 */
package com.galdarix.uhome.healthykitchen.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.uhome.healthykitchen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CurveDiagram extends View {

	/**
	 * Private copy of the plotted values, so the caller's list can change without affecting the
	 * chart.
	 */
	private List<Integer> mDataList;
	/**
	 * Screen position of each value as of the last draw; entry i matches value i.
	 */
	private List<XYData> mPointList;
	/**
	 * Number printed under the first value; each later label adds one.
	 */
	private int firstData;//第1条数据

	private float dotted_text;//虚线对应的数值

	private Paint fillPaint;
	private Path fillPath;

	private Paint paint_date;// 线
	private Paint paint_point;// 点文字
	private Paint paint_brokenLine;// 折线
	private Paint paint_dottedline;// 虚线
	private Paint paint_brokenline_big;

	private Bitmap bitmap_point, bitmap_point_detail;

	private float interval_left;// 左间隔
	private float interval_left_right;// 左右间隔
	private float tb;// 基准

	private Rect rectPoint;

	/**
	 * Vertical ceiling: a value equal to max is drawn 5·tb below the top, on the top grid line.
	 */
	private int max = 10000;

	/**
	 * Index of the selected point, or -1 when nothing is selected.
	 */
	private int touch_index = -1;

	private int whiteLineColor = 0xFFFFFFFF;// 点字体颜色
	private int fineLineColor = 0x5FAAAAAA;
	private int blueLineColor = 0xFF00FFFF;// 折线颜色
	private int orangeLineColor = 0xFFD56F2B;// 虚线颜色

	private String TAG = "HomeDiagram";
	private int time_index;

	public CurveDiagram(Context context, List<Integer> list) {
		super(context);
		init(list);
	}

	public float getDotted_text() {
		return dotted_text;
	}

	public void setDotted_text(float dotted_text) {
		this.dotted_text = dotted_text;
	}

	public void init(List<Integer> list) {
		mPointList = new ArrayList<CurveDiagram.XYData>();

		tb = getResources().getDimension(R.dimen.curve_historyscore_tb);
		interval_left_right = tb * 4;
		interval_left = tb * 0.5f;

		paint_date = new Paint();
		paint_date.setStrokeWidth(0.1f * tb);
		paint_date.setTextSize(1.2f * tb);
		paint_date.setColor(fineLineColor);

		paint_point = new Paint();
		paint_point.setStrokeWidth(0.3f * tb);
		paint_point.setTextSize(1.5f * tb);
		paint_point.setColor(whiteLineColor);

		paint_brokenLine = new Paint();
		paint_brokenLine.setStrokeWidth(0.1f * tb);
		paint_brokenLine.setColor(blueLineColor);
		paint_brokenLine.setAntiAlias(true);

		paint_dottedline = new Paint();
		paint_dottedline.setStyle(Paint.Style.STROKE);
		paint_dottedline.setColor(fineLineColor);

		paint_brokenline_big = new Paint();
		paint_brokenline_big.setStrokeWidth(0.1f * tb);
		paint_brokenline_big.setColor(fineLineColor);
		paint_brokenline_big.setAntiAlias(true);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(2);
		fillPath = new Path();

		rectPoint = new Rect();

		bitmap_point = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_point_blue);
		bitmap_point_detail = BitmapFactory.decodeResource(getResources(),
				R.drawable.health_curve_detail_bg);

		// With no values yet the paints are ready for setDataList, and the width is left unset.
		if (list == null || list.size() == 0)
			return;
		mDataList = copyAndSetMax(list);
		// For example, tb = 10 px and 7 values give a width of 280 px.
		int pms = (int) (interval_left_right * this.mDataList.size());
		this.setLayoutParams(new ViewGroup.LayoutParams(pms, ViewGroup.LayoutParams.MATCH_PARENT));

		// Labels count from 0 unless setFirstData says otherwise.
		firstData = 0;
	}

	// 复制数据，并按最大值确定纵轴上限
	public List<Integer> copyAndSetMax(List<Integer> arrlist) {
		List<Integer> ret = new ArrayList<Integer>();
		for (int i = 0; i < arrlist.size(); i++) {
			ret.add(arrlist.get(i));
		}
		time_index = 0;
		// Only a largest value above 6000 raises the ceiling; for example, a largest value of
		// exactly 6000 keeps it at 6000.
		if(Collections.max(arrlist)>6000){
			max = 10000;
		}else{
			max = 6000;
		}
		// Five twelfths of the ceiling, for example 6000 / 12 × 5 = 2500.
		this.dotted_text = max / 12f * 5;
		return ret;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDataList == null || mDataList.size() == 0)
			return;
		drawStraightLine(canvas);
		// 画折线
		drawBrokenLine(canvas);
		// 画日期
		drawDate(canvas);

		// 画触摸点
		drawTouchPoint(canvas);
	}

	private void drawTouchPoint(Canvas canvas) {
		// The index always comes from mPointList, which after a draw holds one entry per value, so
		// it also indexes mDataList.
		if (touch_index != -1) {
			String word = String.valueOf(mDataList.get(touch_index));
			paint_point.getTextBounds(word, 0, word.length(), rectPoint);

			float posx_point = mPointList.get(touch_index).x;
			float posy_point = mPointList.get(touch_index).y;
			// The point icon is centred on the point. The detail bubble and the value text are
			// centred 3·tb above it, with the text width measured just before so it can be
			// centred.
			canvas.drawBitmap(bitmap_point, posx_point
					- bitmap_point.getWidth() / 2, posy_point
					- bitmap_point.getHeight() / 2, null);
			canvas.drawBitmap(bitmap_point_detail, posx_point
					- bitmap_point_detail.getWidth() / 2, posy_point
					- bitmap_point_detail.getHeight() / 2 - 3 * tb, null);
			canvas.drawText(word, posx_point - rectPoint.width() / 2, posy_point
					- 3 * tb, paint_point);
		}
	}

	/**
	 * Vertical grid lines sit at 2·tb + i pitches and run from 5·tb below the top down to the
	 * axis, 1.5·tb above the bottom.
	 */
	public void drawStraightLine(Canvas canvas) {
		// drawDate sets this paint's stroke to 2.8·tb, so each pass resets it here before the grid
		// is drawn.
		paint_date.setStrokeWidth(0.1f * tb);
		for (int i = 0; i < mDataList.size(); i++) {
			canvas.drawLine(interval_left_right * i + 2 * tb, 5 * tb,
					interval_left_right * i + 2 * tb, getHeight() - 1.5f * tb,
					paint_date);
		}

		canvas.drawLine(0, getHeight() - 1.5f * tb, interval_left_right* mDataList.size()
				+ tb, getHeight() - 1.5f * tb, paint_date);
		
		// 竖向直线
		canvas.drawLine(2 * tb, 5 * tb, 2 * tb, getHeight() - 1.5f * tb,
				paint_date);
		// 防间隔像素问题
		canvas.drawLine(0, 5 * tb, interval_left_right* mDataList.size()
				+ tb, 5 * tb, paint_date);

	}

	// 画折线
	public void drawBrokenLine(Canvas canvas) {
		int test = 0;
		float pmsy_mid_start = getHeight() - 1.5f * tb;
		float pmsy_mid_finish = getHeight() - 1.5f * tb;
		// Pixels per value unit, mapping the range 0..max onto the space between the axis and 5·tb
		// below the top. For example, a height of 300 px with tb = 10 gives 235/6000 px per unit,
		// so 3000 lands at y = 285 − 117.5 = 167.5.
		float score_speed = (getHeight() - 6.5f * tb) / max;

		// A vertical cyan gradient whose alpha drops from 100 at the top to 10 at the bottom fills
		// the area under the curve.
		Shader mShader = new LinearGradient(2 * tb, 0, 2 * tb, getHeight(),
				new int[] { Color.argb(100, 0, 255, 255),
						Color.argb(45, 0, 255, 255),
						Color.argb(10, 0, 255, 255) }, null,
				Shader.TileMode.CLAMP);
		fillPaint.setShader(mShader);

		// 每次绘制重新记录各点坐标
		mPointList.clear();
		fillPath = new Path();
		// Starting on the axis under the first point lets the closed path fill everything down to
		// the axis.
		fillPath.moveTo(2 * tb, getHeight() - 1.5f * tb);
		// The first point is stored before the loop, and each segment adds its end point, so the
		// list ends with one entry per value.
		mPointList.add(new XYData(2 * tb, getHeight() - 1.5f * tb
						- mDataList.get(0) * score_speed));

		for (int i = 0; i < mDataList.size() - 1; i++) {
			if (test == 0){
				float start_pmsx = interval_left_right * i + 2 * tb;
				float start_pmsy = pmsy_mid_start
						- mDataList.get(i) * score_speed;

				float finish_pmsx = interval_left_right * (i+1) + 2 * tb;
				float finish_pmsy = pmsy_mid_finish
						- mDataList.get(i + 1) * score_speed;

				mPointList.add(new XYData(finish_pmsx, finish_pmsy));
				canvas.drawLine(start_pmsx, start_pmsy, finish_pmsx,
						finish_pmsy, paint_brokenLine);

				// Only segment start points go into the path; the last segment adds its end point
				// and closes down to the axis. A single value therefore draws no line and no fill,
				// and only its point is stored.
				fillPath.lineTo(start_pmsx, start_pmsy);
				if (i == mDataList.size() - 2) {
					fillPath.lineTo(finish_pmsx, finish_pmsy);
					fillPath.lineTo(finish_pmsx, getHeight() - 1.5f * tb);
					fillPath.lineTo(2 * tb, getHeight() - 1.5f * tb);
					fillPath.close();
					canvas.drawPath(fillPath, fillPaint);
				}
			}
		}

		// 画上限虚线
		paint_dottedline.setColor(orangeLineColor);
		Path path = new Path();
		// The dashed line sits a fixed 5·tb above the axis, whatever the data values are.
		path.moveTo(0, getHeight() - 6.5f * tb);
		path.lineTo(interval_left_right*mDataList.size()+tb, getHeight() - 6.5f * tb);
		// Dashes and gaps are each 0.3·tb long, with the pattern shifted by 0.1·tb.
		PathEffect effects = new DashPathEffect(new float[] { 0.3f*tb, 0.3f*tb,
				0.3f*tb, 0.3f*tb }, 0.1f * tb);
		paint_dottedline.setPathEffect(effects);
		canvas.drawPath(path, paint_dottedline);
		
		fillPath = null;
	}

	// 画日期
	public void drawDate(Canvas canvas) {
		// Labels count up from firstData; for example, firstData = 5 with 3 values gives 5, 6, 7,
		// each 1.5·tb right of its pitch start, with the baseline on the bottom edge.
		int m = firstData;
		paint_date.setStrokeWidth(2.8f * tb);
		for (int i = 0; i < mDataList.size(); i++) {
			canvas.drawText(String.valueOf(m++), interval_left_right * i
					+ 1.5f * tb, getHeight(), paint_date);
		}
	}

	public void setFirstData(int firstData) {
		this.firstData = firstData;
	}

	public void setDataList(List<Integer> list) {
		mDataList = copyAndSetMax(list);
		// Clearing the stored points and the selection means a touch before the next draw finds
		// nothing and the bubble does not point at stale data.
		mPointList.clear();
		touch_index = -1;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i(TAG, "x " + event.getX() + " y " + event.getY());
		// Selects the first point within ±tb of the touch x. With no match, touch_index is -1 and no
		// redraw is requested.
		for (touch_index = 0; touch_index < mPointList.size(); touch_index++) {
			XYData tempData = mPointList.get(touch_index);
			// For example, a point at x = 60 with tb = 10 matches any touch with 50 < x < 70.
			if (tempData.x + tb > event.getX() && tempData.x - tb < event.getX()) {
				invalidate();
				return super.onTouchEvent(event);
			}
		}
		touch_index = -1;
		return super.onTouchEvent(event);
	}

	/**
	 * Pixel position of one plotted value within this view.
	 */
	class XYData {
		float x;
		float y;

		XYData(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
