/*
 * Shows the device status instructions page with its title set in code. The title back button
 * simply finishes the activity.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class DeviceConfigSpecificationActivity extends Activity {

	private TextView retry;
	private ImageButton title_back;
	private TextView title_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.device_config_specification);
		this.initViews();
	}

	private void initViews() {
		this.retry = (TextView) this
				.findViewById(R.id.device_config_specification_retry);
		this.title_back = (ImageButton) this.findViewById(R.id.title_back);
		this.title_text = (TextView) this.findViewById(R.id.title_text);
		this.title_text.setText("设备状态说明书");
		this.title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to whatever activity started this one, without setting a result.
				finish();
			}
		});
	}

}
