/*
 * Shows one breath-health curve at a time, chosen by a three-stop seek bar: yesterday or today as
 * 24 hourly values, or the last seven days as seven values. onCreate binds the views, copies the
 * fixed arrays into lists, builds the first diagram for today, then wires the seek bar and back
 * image and places that diagram. Only releasing the seek bar does work: it snaps the thumb to 0,
 * 50 or 100, swaps in a new diagram when the stop changed, and picks the max-value label from the
 * chosen list.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdarix.uhome.healthykitchen.content.CurveDiagram;
import com.galdarix.uhome.healthykitchen.content.MySeekBar;
import com.galdarix.uhome.uAnalytics.MobEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BreathHealthCurveActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener{
	/**
	 * Stop of the curve now on screen: 0, 50 or 100. It starts at 50 to match the today diagram
	 * built in initData and the initial progress set in setView.
	 */
	private int currentSeekPos;
	private MySeekBar mSeekBar;
	private ImageView backView;
	private RelativeLayout curveLayout;
	private CurveDiagram mCurveDiagram;
	
	/**单位Text*/
	private TextView unitTextView;
	/**最大值Text*/
	private TextView maxTextView;
	/**水平滑动控件*/
	private HorizontalScrollView scrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.breath_health_curve);
		// findView must run first, since setView uses the views it binds and also the diagram that
		// initData builds.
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
	
	private List<Integer> mWeekList;
	private List<Integer> mTodayList;
	private List<Integer> mYestodayList;
	private int[] weekArr = {33,1,75,47,9,97,26};
	private int[] todayArr = {2615,347,2899,77,1246,4113,391,7499,155,9911,387,66,5443,1321,1245,3230,
			691,6733,1446,813,1177,3995,6657,7579};

	private int[] yestodayArr = {215,1347,6289,7742,3246,2113,3291,99,155,6911,7387,8866,9443,7221,5245,3230,
			2291,1733,146,813,4177,2995,8657,579};
	private void initData(){
		currentSeekPos = 50;
		mWeekList = new ArrayList<Integer>();
		for (int i = 0; i < 7; i++) {
			mWeekList.add(weekArr[i]);
		}
		mTodayList = new ArrayList<Integer>();
		for (int i = 0; i < 24; i++) {
			mTodayList.add(todayArr[i]);
		}
		mYestodayList = new ArrayList<Integer>();
		for (int i = 0; i < 24; i++) {
			mYestodayList.add(yestodayArr[i]);
		}
		mCurveDiagram = new CurveDiagram(this, mTodayList);
	}
	
	private void setView(){
		mSeekBar.setDisplayText("昨天", "今天", "近七天");
		mSeekBar.setOnSeekBarChangeListener(this);
		mSeekBar.setProgress(currentSeekPos);
		backView.setOnTouchListener(this);
		curveLayout.addView(mCurveDiagram);
	}
	private void findView(){
		mSeekBar = (MySeekBar)findViewById(R.id.breath_health_curve_seekbar);
		backView = (ImageView)findViewById(R.id.breath_health_curve_back);
		curveLayout = (RelativeLayout)findViewById(R.id.breath_health_curve_layout);
		unitTextView = (TextView)findViewById(R.id.breath_health_curve_unit);
		maxTextView = (TextView)findViewById(R.id.breath_health_curve_max_value);
		scrollView = (HorizontalScrollView)findViewById(R.id.breath_health_curve_scroll);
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
		List<Integer> tempList;
		CurveDiagram tempDiagram;
		//判断当前在哪个位置
		if (process < 33) {
			process = 0;
			mSeekBar.setProgress(0);
			unitTextView.setText("时");
			tempList = mYestodayList;
			tempDiagram = new CurveDiagram(this, tempList);
			tempDiagram.setFirstData(0);
		} else if(process >= 33 && process < 68) {
			process = 50;
			mSeekBar.setProgress(50);
			unitTextView.setText("时");
			tempList = mTodayList;
			tempDiagram = new CurveDiagram(this, tempList);
			tempDiagram.setFirstData(0);
			
		} else {
			process = 100;
			mSeekBar.setProgress(100);
			unitTextView.setText("天");
			tempList = mWeekList;
			tempDiagram = new CurveDiagram(this, tempList);
			tempDiagram.setFirstData(1);
		}
		
		// A new diagram is built on every release, but the layout is replaced only when the stop
		// changed. The scroll view then returns to its left end so the new curve starts at its
		// first value.
		if(currentSeekPos != process){
			curveLayout.removeAllViews();
			curveLayout.addView(tempDiagram);
			scrollView.scrollTo(0, 0);
			mCurveDiagram = null;
			currentSeekPos = process;
		}
		
		// Picks the scale label from the largest value. Collections.max needs a non-empty list,
		// which all three lists are. Today's peak of 9911 gives 10000, and the week's peak of 97
		// gives 6000.
		if (Collections.max(tempList) > 6000) {
			maxTextView.setText("10000");
		} else {
			maxTextView.setText("6000");
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch event on the back image closes the screen, not only a release. Returning false
		// leaves the event unconsumed.
		v.performClick();
		switch(v.getId()){
		case R.id.breath_health_curve_back:
			finish();
			break;
		}
		return false;
	}
		
}
