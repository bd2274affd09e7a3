/*
 * Introduction screen for setting up a device. It sets its title, registers itself with the
 * application instance, closes on the back button and opens DeviceConfigActivity on the next
 * button.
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

public class ConfigDeviceIntroduceActivity extends Activity {

	private ImageButton title_back;
	private TextView next;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_introduce);
		MyApplication.getInstance().addActivity(this);
		// Views must be bound here before the listeners below are attached to them.
		initViews();
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is not finished, so going back from device configuration returns
				// here.
				Intent intent = new Intent(ConfigDeviceIntroduceActivity.this,
						DeviceConfigActivity.class);
				startActivity(intent);
			}
		});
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

	private void initViews() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_back = (ImageButton) findViewById(R.id.title_back);
		next = (TextView) findViewById(R.id.active_device_next_btn);
		title_text.setText("状态配置说明书");
	}

}
