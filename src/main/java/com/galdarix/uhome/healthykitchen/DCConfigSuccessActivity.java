/*
 * Shown after a device configuration succeeds: the user types a name for the disinfection cabinet,
 * and the start button sends a rename request for the MAC stored in preferences while a modal
 * progress dialog is shown. The rename callback, the title back button and the hardware back key
 * all post message 1 to handler. The handler closes the dialog, opens DCOnlyHomePage and finishes
 * this activity. Each time the screen resumes, the classes of the earlier setup screens are passed
 * to MyApplication.finishActivity.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdarix.uhome.devicemanagement.DeviceManager;
import com.galdarix.uhome.devicemanagement.ResultHandler;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.MyApplication;

import java.util.HashMap;

public class DCConfigSuccessActivity extends Activity {

	private TextView startExperience;
	private EditText dcEdit;
	private TextView titleTV;
	/**
	 * Created on the first startProgressBar call and reused after that, so stopProgressBar must
	 * allow for it still being null.
	 */
	private AlertDialog dialog = null;
	private ImageButton title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dc_config_finish);
		this.initViews();
		MyApplication.getInstance().addActivity(this);

		dcEdit.setFocusable(true);

		startExperience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog goes up before the request is sent and cannot be cancelled, so the
				// user cannot press start again while the rename is pending.
				DCConfigSuccessActivity.this.startProgressBar();
				// 设备重命名
				String dcName = DCConfigSuccessActivity.this.dcEdit.getText()
						.toString();
				DeviceManager manager = DeviceManager
						.getInstance(DCConfigSuccessActivity.this
								.getApplicationContext());
				// The target device is found by the MAC saved under
				// DEV_SP_DESINFECTION_CABINET_MAC in the device preference file, not by anything
				// on this screen.
				manager.modifyDeviceName(
						DCConfigSuccessActivity.this.getApplicationContext(),
						dcName,
						SharedPreferencesUtil.getPreference(DCConfigSuccessActivity.this
								.getApplicationContext(),
								SharedConstant.DEV_SP_FILE_NAME,
								SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC),
						new ResultHandler() {

							// 设备重命名结果
							@Override
							public void renameDeviceResult(boolean result) {
								// The boolean result is not checked, so success and failure both
								// lead to the home page. Posting to handler moves the dialog and
								// navigation work onto the thread that owns handler, whatever
								// thread calls this method.
								handler.obtainMessage(1).sendToTarget();
							}

							@Override
							public void getDeviceListResult(boolean result) {
							}

							@Override
							public void deviceconfigSuccess(int sn) {
							}

							@Override
							public void deviceconfigFailed(int sn, int errCode) {
							}

							@Override
							public void deviceRHInfo(
									HashMap<Integer, Integer> data) {
							}

							@Override
							public void deviceDelResult(boolean ret) {
							}

							@Override
							public void deviceDCInfo(
									HashMap<Integer, Integer> data) {
							}

						});
			}
		});
	}

	/**
	 * A Handler built without a Looper attaches to the thread that creates this activity, so
	 * handleMessage runs there and may touch views. Any message other than 1 is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LogUtil.D("DcConfig success:", "go to DCOnlyHomePage.class");
				DCConfigSuccessActivity.this.stopProgressBar();
				Intent intent = new Intent(DCConfigSuccessActivity.this,
						DCOnlyHomePage.class);
				DCConfigSuccessActivity.this.startActivity(intent);
				// Finishing means that pressing back in DCOnlyHomePage does not return to this
				// screen.
				DCConfigSuccessActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// These calls run on every resume, not just the first, because onResume is called again
		// each time the activity comes back to the foreground.
		MyApplication.getInstance().finishActivity(AddDeviceEntryActivity.class);
		MyApplication.getInstance().finishActivity(ActiveDeviceActivity.class);
		MyApplication.getInstance().finishActivity(DeviceConfigActivity.class);
		MyApplication.getInstance().finishActivity(
				DeviceConfigFailedActivity.class);
		MyApplication.getInstance().finishActivity(
				ConfigDeviceIntroduceActivity.class);
	}

	private void startProgressBar() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).create();
		}
		// Set on every call because the dialog object is reused, and it keeps the back key from
		// dismissing the spinner while the rename is still running.
		dialog.setCancelable(false);
		dialog.show();
		// The custom layout is set after show(), because showing the AlertDialog installs its own
		// default content, which would replace a layout set earlier.
		dialog.getWindow().setContentView(R.layout.progress_dialog);
	}

	private void stopProgressBar() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void initViews() {
		this.dcEdit = (EditText) this
				.findViewById(R.id.device_config_finish_range_hood_edit);
		this.startExperience = (TextView) this
				.findViewById(R.id.device_config_finish_start_experience);
		this.titleTV = (TextView) this.findViewById(R.id.title_text);
		this.titleTV.setText("配置成功");
		title_back = (ImageButton) this.findViewById(R.id.title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title back button goes forward to the home page by the same path as a
				// finished rename, but it sends no rename request.
				handler.obtainMessage(1).sendToTarget();
			}
		});
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    		LogUtil.D("why", "just key back");
	    		// The back key is routed the same way, to DCOnlyHomePage, instead of to the
	    		// previous screen.
	    		handler.obtainMessage(1).sendToTarget();
	    	}
			// False is returned for every key, including back, so this method reports the event as
			// not consumed.
			return false;
		}
}
