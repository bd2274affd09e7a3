/*
 * Shows the device-activation instructions and gates the next step on connectivity. When
 * NetWorkUtil reports no network, a two-button dialog offers to open the system Wi-Fi settings
 * through the android.settings.WIFI_SETTINGS action. Confirm launches that screen, and either
 * button dismisses the dialog. With a network, the next button opens DeviceConfigActivity and
 * leaves this screen on the back stack, while the title back button simply finishes.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.healthykitchen.content.CustomDialog;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.utils.MyApplication;
import com.galdarix.uhome.utils.NetWorkUtil;

public class ActiveDeviceActivity extends Activity {
	private TextView title_text;
	private ImageButton title_back;
	private TextView next;
	private CustomDialog customDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_device);
		MyApplication.getInstance().addActivity(this);
		initViews();
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActiveDeviceActivity.this.finish();
			}
		});
		// Created before any click can happen; the next button's listener is its only user.
		customDialog = new CustomDialog(this);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.getnet(getApplicationContext())) {
					customDialog
							.showDialogFormOne(
									"提示",
									"请先确定设备WIFI已激活，再开始绑定\n是否跳转到网络设置页？",
									new CustomDialog.OnFormOneCallBack() {

										@Override
										public void onConfirm() {
											Intent wifiSettingsIntent = new Intent(
													"android.settings.WIFI_SETTINGS");
											startActivity(wifiSettingsIntent);
											customDialog.dismissDislog();
										}

										@Override
										public void onCancle() {
											customDialog.dismissDislog();
										}
									});
				} else {
					Intent intent = new Intent(ActiveDeviceActivity.this,
							DeviceConfigActivity.class);
					startActivity(intent);
				}
			}

		});
	}
	
	// 统计
	protected void onResume() {
	    super.onResume();
	    MobEvent.onResume(this);
	}

	protected void onPause() {
	    super.onPause();
	    MobEvent.onPause(this);
	}

	private void initViews() {
		title_text = (TextView) findViewById(R.id.title_text);
		title_back = (ImageButton) findViewById(R.id.title_back);
		next = (TextView) findViewById(R.id.active_device_next_btn);

		title_text.setText("激活设备");
	}
}
