/*
 * Shows the hood settings screen with a fixed title and a back button that closes it, and reports
 * resume and pause to MobEvent.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.uAnalytics.MobEvent;

public class HoodSettingActivity extends Activity implements View.OnClickListener {

	private TextView titleTextView;
	private ImageButton titleBackButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hood_setting);
		// findView must run first, because initView and clickListener use the fields it sets and
		// would throw a NullPointerException while they are still null.
		findView();
		initView();
		clickListener();
	}

	protected void onResume() {
		super.onResume();
		MobEvent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);
	}

	private void clickListener() {
		titleBackButton.setOnClickListener(this);
	}

	private void initView() {
		titleTextView.setText("油烟机设定");
	}

	private void findView() {
		titleTextView = (TextView) findViewById(R.id.title_text);
		titleBackButton = (ImageButton) findViewById(R.id.title_back);
	}

	/**
	 * Only the back button is registered with this listener, so every other id falls to default
	 * and is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
