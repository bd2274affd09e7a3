/*
 * Failure screen shown after a timeout or a failed configuration. Retry opens a new
 * DeviceConfigActivity and closes this screen. Cancel asks MyApplication to finish
 * ActiveDeviceActivity and DeviceConfigActivity before closing, so the user leaves the setup flow.
 * Back only closes this screen.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.utils.MyApplication;

public class DeviceConfigFailedActivity extends Activity {
	private TextView rebind, cancelBind, title_text;
	private ImageButton title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_config_failed);
		// Registration lets DeviceConfigSuccessActivity finish this screen through MyApplication.
		MyApplication.getInstance().addActivity(this);
		initViews();
		initListeners();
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
	};

	private void initListeners() {
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rebind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new config screen is started on top. This does not finish any earlier
				// DeviceConfigActivity still in the stack.
				Intent intent = new Intent(DeviceConfigFailedActivity.this,
						DeviceConfigActivity.class);
				startActivity(intent);
				finish();
			}
		});
		cancelBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.getInstance().finishActivity(ActiveDeviceActivity.class);
				MyApplication.getInstance().finishActivity(DeviceConfigActivity.class);
				finish();
			}
		});
	}

	private void initViews() {
		rebind = (TextView) findViewById(R.id.device_config_failed_retry);
		cancelBind = (TextView) findViewById(R.id.device_config_failed_cancel);
		title_text = (TextView) findViewById(R.id.title_text);

		title_back = (ImageButton) findViewById(R.id.title_back);
		title_text.setText("配置失败");

	}

	public void goConfigInfo(View v) {
		// Opens the configuration help screen without closing this one.
		Intent intent = new Intent(DeviceConfigFailedActivity.this,
				ConfigDeviceIntroduceActivity.class);
		startActivity(intent);
	}
}
