/*
 * Shows cooking-health scores as a columnar chart for this week, the previous week or this month,
 * chosen by a three-stop seek bar. onCreate binds the views first, because initData builds the
 * single chart from this week's scores and adds it to the layout at once. setView then starts the
 * bar at the middle stop to match. On release the thumb snaps to a stop, and the same chart is
 * given the matching list and abscissa setting rather than being replaced.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galdarix.uhome.healthykitchen.content.CurveColumnar;
import com.galdarix.uhome.healthykitchen.content.MySeekBar;
import com.galdarix.uhome.healthykitchen.content.Score;
import com.galdarix.uhome.uAnalytics.MobEvent;

import java.util.ArrayList;
import java.util.List;

public class CookHealthCurveActivity extends Activity implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener{
	private MySeekBar mSeekBar;
	private ImageView backView;
	private RelativeLayout curveLayout;
	private CurveColumnar mCurveColumnar;
	/**周曲线走势数据集合*/
	private List<Score> mWeekList;
	/**上周曲线走势数据集合*/
	private List<Score> mPreWeekList;
	/**月走势曲线数据集合*/
	private List<Score> mMonthList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cook_health_curve);
		findView();
		initData();
		setView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobEvent.onResume(this);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		 MobEvent.onPause(this);
	}
	
	private int[] weekArr = {23,5,15,77,90,7,66},preWeekArr = {33,1,75,47,9,97,26};
	private void initData(){
		mWeekList = new ArrayList<Score>();
		for (int i = 0; i < 7; i++) {
			Score s = new Score();
			s.date = "2014-12";
			s.score = weekArr[i];
			mWeekList.add(s);
		}
		mPreWeekList = new ArrayList<Score>();
		for (int i = 0; i < 7; i++) {
			Score s = new Score();
			s.date = "2014-12";
			s.score = preWeekArr[i];
			mPreWeekList.add(s);
		}
		// Thirty daily values. This loop follows the array length, unlike the fixed count of 7
		// used for the two weekly arrays.
		int[] monthArr = {13,21,75,37,29,7,16,43,31,74,55,99,87,66,53,31,15,30,69,67,16,83,11,35,57,79,57,36,27,6};
		mMonthList = new ArrayList<Score>();
		for (int i = 0; i < monthArr.length; i++) {
			Score s = new Score();
			s.date = "2014-12";
			s.score = monthArr[i];
			mMonthList.add(s);
		}
		mCurveColumnar = new CurveColumnar(this, mWeekList);
		mCurveColumnar.setAbscissaData(0);
		mCurveColumnar.setHealthLine(50);
		curveLayout.addView(mCurveColumnar);
		
	}
	
	/**
	 * Returns a value from min to max inclusive. The product lies in [min, max), and rounding can
	 * lift it to max. With min 0 and max 10, 9.6 rounds to 10, so the two end values each get half
	 * the chance of an inner one.
	 */
	public int getRandom(int min, int max) {
		return (int) Math.round((max - min) * Math.random() + min);
	}
	private void setView(){
		backView.setOnTouchListener(this);
		mSeekBar.setDisplayText("本月","本周","上周");
		mSeekBar.setProgress(50);
		mSeekBar.setOnSeekBarChangeListener(this);
	}
	
	private void findView(){
		
		mSeekBar = (MySeekBar)findViewById(R.id.cook_health_curve_seekbar);
		mSeekBar.setSeekBarBG(getApplicationContext(), R.drawable.cooking_time_bg);
		backView = (ImageView)findViewById(R.id.cook_health_curve_back);
		curveLayout = (RelativeLayout)findViewById(R.id.cook_health_curve_layout);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.performClick();
		switch(v.getId()){
		case R.id.cook_health_curve_back:
			finish();
			break;
		}
		return false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
		
	}
	/**
	 * 根据滑动状态改变UI
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		int process = mSeekBar.getProgress();
		//判断当前在哪个位置
		if (process < 33) {
			mSeekBar.setProgress(0);
			mCurveColumnar.setScoreList(mMonthList);
			mCurveColumnar.setAbscissaData(1);
		} else if(process >= 33 && process < 68) {
			mSeekBar.setProgress(50);
			mCurveColumnar.setScoreList(mWeekList);
			mCurveColumnar.setAbscissaData(0);
		} else {
			mSeekBar.setProgress(100);
			mCurveColumnar.setScoreList(mPreWeekList);
			mCurveColumnar.setAbscissaData(0);
		}
		
	}
}
