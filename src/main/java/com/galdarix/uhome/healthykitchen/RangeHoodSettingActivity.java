/*
 * Settings screen for a range hood with a light switch, a delay-timer switch and a three-step
 * wind-speed seek bar. Device state lives in the RHManager singleton: updateRHInfo copies it into
 * the widgets during setup and whenever the DeviceChangedListener set up in onResume reports an
 * RH_TYPE change. User actions go out through rhManager.changeRHmode, whose UsdkOperatorBack
 * callback treats any reply other than RET_USDK_OK (ignoring case) as failure, restoring the
 * widget's earlier state and showing an error toast. onCreate must call findView before initView,
 * since initView and the methods after it use the fields findView fills.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.devicemanagement.DeviceChangedListener;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.RHManager;
import com.galdarix.uhome.devicemanagement.RangeHoodConstant;
import com.galdarix.uhome.healthykitchen.content.SettingSeekBar;
import com.galdarix.uhome.usdkadapter.UsdkOperatorBack;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.WiperSwitch;

public class RangeHoodSettingActivity extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Log tag passed to LogUtil.D in updateRHInfo.
	 */
	private final String TAG = "RangeHoodSettingActivity";
	private Context mContext;
	private TextView titleTextView;
	private ImageButton titleBackButton;
	private WiperSwitch RHLightSwitch, RHTimerSwitch;
	private SettingSeekBar mSeekBar;
	private TextView rh_ws_three, rh_ws_four, rh_ws_five;
	/**
	 * Progress dialog, built on first use by startProcessBar and reused after that.
	 */
	private AlertDialog proDialog;
	/**
	 * Seek bar position when the user's drag began; restored if the wind-speed command fails.
	 */
	private int preProgress;
	private RHManager rhManager;
	private DeviceChangedListener deviceChangelistener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.rh_setting);
		// The manager is fetched with the application context, not this activity.
		rhManager = RHManager.getInstance(getApplicationContext());
		// Built here, but its status callback is attached only in onResume.
		deviceChangelistener = new DeviceChangedListener(this);
		findView();
		initView();
		clickListener();
		// This runs after initView, so it overrides what updateRHInfo drew. RANGE_WIND_SPEED_OFF matches
		// no case there.
		initWindState();
	}

	/**
	 * Only acts when the manager reports the wind off: the bar is put at 0 and the first label
	 * highlighted before the reply arrives, and a failed reply only shows a toast.
	 */
	private void initWindState() {
		// switch the hood from this wind state to the lowest speed
		if (rhManager.getWindStatus() == RangeHoodConstant.RANGE_WIND_SPEED_OFF) {
			mSeekBar.setProgress(0);
			rh_ws_three.setTextColor(0xff1ba8ed);
			rhManager.changeRHmode(getApplicationContext(),
					RangeHoodConstant.RANGE_WIND_SPEED_SOFT, new UsdkOperatorBack() {

						@Override
						public void deviceOperateBack(String result) {
							// The reply is checked case-insensitively, so "ret_usdk_ok" also
							// counts as success.
							if (!result.equalsIgnoreCase("RET_USDK_OK")) {
								Toast.makeText(RangeHoodSettingActivity.this,
										R.string.operation_error, 2000).show();
							}
						}
					});
		}
	}

	private void clickListener() {
		titleBackButton.setOnClickListener(this);
	}

	/**
	 * Wires both switches and the seek bar; the seek bar's listener is attached only after
	 * updateRHInfo has set the starting progress.
	 */
	private void initView() {
		titleTextView.setText("油烟机设定");
		// Both switches show the hood's own light and timer: updateRHInfo below sets them from
		// the device status.
		RHLightSwitch
				.setOnChangedListener(new WiperSwitch.OnChangedListener() {

					@Override
					public void OnChanged(WiperSwitch wiperSwitch,
							boolean checkState) {
						// The switch has already moved. A failed reply sets it back to the other
						// state.
						if (!checkState) {
							rhManager.changeRHmode(getApplicationContext(),
									RangeHoodConstant.RANGE_LIGHT_OFF,
									new UsdkOperatorBack() {

										@Override
										public void deviceOperateBack(
												String result) {
											// The user had turned the light off, so a failure puts
											// the switch back on.
											if (!result
													.equalsIgnoreCase("RET_USDK_OK")) {
												RHLightSwitch
														.setChecked(true);
												Toast.makeText(
														RangeHoodSettingActivity.this,
														R.string.operation_error,
														2000).show();
											}
										}
									});
						} else {
							rhManager.changeRHmode(getApplicationContext(),
									RangeHoodConstant.RANGE_LIGHT_ON,
									new UsdkOperatorBack() {

										@Override
										public void deviceOperateBack(
												String result) {
											// Mirror of the branch above: a failed turn-on puts
											// the switch back off.
											if (!result
													.equalsIgnoreCase("RET_USDK_OK")) {
												RHLightSwitch
														.setChecked(false);
												Toast.makeText(
														RangeHoodSettingActivity.this,
														R.string.operation_error,
														2000).show();
											}
										}
									});
						}
					}
				});

		// Same pattern as the light switch, sending RANGE_DELAY_OFF or RANGE_DELAY_ON and
		// reverting the switch on failure.
		RHTimerSwitch
				.setOnChangedListener(new WiperSwitch.OnChangedListener() {

					@Override
					public void OnChanged(WiperSwitch wiperSwitch,
							boolean checkState) {
						if (!checkState) {
							rhManager.changeRHmode(getApplicationContext(),
									RangeHoodConstant.RANGE_DELAY_OFF,
									new UsdkOperatorBack() {

										@Override
										public void deviceOperateBack(
												String result) {
											if (!result
													.equalsIgnoreCase("RET_USDK_OK")) {
												RHTimerSwitch
														.setChecked(true);
												Toast.makeText(
														RangeHoodSettingActivity.this,
														R.string.operation_error,
														2000).show();
											}
										}
									});
						} else {
							rhManager.changeRHmode(getApplicationContext(),
									RangeHoodConstant.RANGE_DELAY_ON,
									new UsdkOperatorBack() {

										@Override
										public void deviceOperateBack(
												String result) {
											if (!result
													.equalsIgnoreCase("RET_USDK_OK")) {
												RHTimerSwitch
														.setChecked(false);
												Toast.makeText(
														RangeHoodSettingActivity.this,
														R.string.operation_error,
														2000).show();
											}
										}
									});
						}
					}
				});

		// Three images given in the same order as the three, four and five speed labels.
		mSeekBar.setDisplayImages(R.drawable.rh_setting_win_three,
				R.drawable.rh_setting_win_four,
				R.drawable.rh_setting_win_five);
		updateRHInfo();
		mSeekBar.setOnSeekBarChangeListener(this);
	}

	private void findView() {
		titleTextView = (TextView) findViewById(R.id.title_text);
		titleBackButton = (ImageButton) findViewById(R.id.title_back);
		RHLightSwitch = (WiperSwitch) findViewById(R.id.rh_setting_light_switch);
		RHTimerSwitch = (WiperSwitch) findViewById(R.id.rh_setting_timer_switch);
		mSeekBar = (SettingSeekBar) findViewById(R.id.rh_setting_wind_seekbar);
		// The background is set here, in findView, before initView configures the bar further.
		mSeekBar.setSeekBarBG(getApplicationContext(),
				R.drawable.rh_wind_speed_bg);
		rh_ws_three = (TextView) findViewById(R.id.rh_setting_wind_tv_three);
		rh_ws_four = (TextView) findViewById(R.id.rh_setting_wind_tv_four);
		rh_ws_five = (TextView) findViewById(R.id.rh_setting_wind_tv_five);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new listener is registered on every resume. Only change type RH_TYPE refreshes the
		// screen from the manager's state.
		deviceChangelistener.onDeviceChangedListener(new DeviceChangedListener.OnStatusChangedListener() {
			
			@Override
			public void OnChanged(int type, boolean oldValue) {
				// Other change types are ignored by this screen.
				if(type == DeviceConstant.RH_TYPE) {
					updateRHInfo();
				}
			}
		});
	}
	/**
	 * Reads power, wind, light and delay status from the manager. A wind status outside the three
	 * speeds leaves the bar and labels as they were; likewise, light or delay values other than on
	 * and off leave their switches untouched. Example: RANGE_WIND_SPEED_SLOW puts the bar at 50,
	 * colors the four label 0xff1ba8ed and greys the three and five labels with 0xff888888.
	 */
	private void updateRHInfo() {
		int windStatus = rhManager.getWindStatus();
		int lightStatus = rhManager.getLightStatus();
		int delayStatus = rhManager.getDelayStatus();
		int powerStatus = rhManager.getPowerStatus();
		LogUtil.D(TAG, "windStatus: " + windStatus);
		LogUtil.D(TAG, "lightStatus: " + lightStatus);
		LogUtil.D(TAG, "delayStatus: " + delayStatus);
		// Power status DEVICE_OFF closes the screen, but the rest of this method still runs.
		if (powerStatus == RangeHoodConstant.DEVICE_OFF) {
			finish();
		}
		// wind speed: three, four or five on the seek bar
		switch (windStatus) {
		case RangeHoodConstant.RANGE_WIND_SPEED_SOFT:
			mSeekBar.setProgress(0);
			rh_ws_three.setTextColor(0xff1ba8ed);
			rh_ws_four.setTextColor(0xff888888);
			rh_ws_five.setTextColor(0xff888888);
			break;
		case RangeHoodConstant.RANGE_WIND_SPEED_SLOW:
			mSeekBar.setProgress(50);
			rh_ws_four.setTextColor(0xff1ba8ed);
			rh_ws_three.setTextColor(0xff888888);
			rh_ws_five.setTextColor(0xff888888);
			break;
		case RangeHoodConstant.RANGE_WIND_SPEED_FAST:
			mSeekBar.setProgress(100);
			rh_ws_five.setTextColor(0xff1ba8ed);
			rh_ws_three.setTextColor(0xff888888);
			rh_ws_four.setTextColor(0xff888888);
			break;
		}

		switch (lightStatus) {
		case RangeHoodConstant.RANGE_LIGHT_ON:
			RHLightSwitch.setChecked(true);
			break;
		case RangeHoodConstant.RANGE_LIGHT_OFF:
			RHLightSwitch.setChecked(false);
			break;
		}
		switch (delayStatus) {
		case RangeHoodConstant.RANGE_DELAY_ON:
			RHTimerSwitch.setChecked(true);
			break;
		case RangeHoodConstant.RANGE_DELAY_OFF:
			RHTimerSwitch.setChecked(false);
			break;
		}
	}

	/**
	 * Shows a non-cancelable dialog. The custom layout is put on the dialog's window after show(),
	 * since showing an AlertDialog installs its own content first.
	 */
	protected void startProcessBar() {
		if (proDialog == null)
			proDialog = new AlertDialog.Builder(this).create();
		proDialog.setCancelable(false);
		proDialog.show();
		proDialog.getWindow().setContentView(R.layout.progress_dialog);
	}

	protected void stopProcessBar() {
		// Does nothing if startProcessBar was never called.
		if (proDialog != null)
			proDialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

	/**
	 * Left empty: commands are sent only when the user releases the bar.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Saved so a failed command can return the bar to where the drag started.
		preProgress = seekBar.getProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Below 33 sends SOFT and snaps to 0. From 33 to 67 sends SLOW and snaps to 50. From 68 up
		// sends FAST and snaps to 100. For example, releasing at 40 sends SLOW, then
		// the bar shows 50, or preProgress on failure.
		int process = mSeekBar.getProgress();
		if (process < 33) {
			// The dialog blocks the screen until the callback calls stopProcessBar, on success and
			// on failure alike.
			startProcessBar();
			rhManager.changeRHmode(getApplicationContext(),
					RangeHoodConstant.RANGE_WIND_SPEED_SOFT, new UsdkOperatorBack() {

						@Override
						public void deviceOperateBack(String result) {
							stopProcessBar();
							if (!result.equalsIgnoreCase("RET_USDK_OK")) {
								Toast.makeText(RangeHoodSettingActivity.this,
										R.string.operation_error, 2000).show();
								// On failure only the bar is moved back; the labels keep their
								// previous colors.
								mSeekBar.setProgress(preProgress);
							} else {
								mSeekBar.setProgress(0);
								rh_ws_three.setTextColor(0xff1ba8ed);
								rh_ws_four.setTextColor(0xff888888);
								rh_ws_five.setTextColor(0xff888888);
							}
						}

					});
		} else if (process >= 33 && process < 68) {
			// Same steps as the SOFT branch, with SLOW and a snap to 50 on success.
			startProcessBar();
			rhManager.changeRHmode(getApplicationContext(),
					RangeHoodConstant.RANGE_WIND_SPEED_SLOW, new UsdkOperatorBack() {

						@Override
						public void deviceOperateBack(String result) {
							stopProcessBar();
							if (!result.equalsIgnoreCase("RET_USDK_OK")) {
								Toast.makeText(RangeHoodSettingActivity.this,
										R.string.operation_error, 2000).show();
								mSeekBar.setProgress(preProgress);
							} else {
								mSeekBar.setProgress(50);
								rh_ws_four.setTextColor(0xff1ba8ed);
								rh_ws_three.setTextColor(0xff888888);
								rh_ws_five.setTextColor(0xff888888);
							}

						}
					});
		} else {
			// Everything from 68 to the bar's maximum lands here and sends FAST.
			startProcessBar();
			rhManager.changeRHmode(getApplicationContext(),
					RangeHoodConstant.RANGE_WIND_SPEED_FAST, new UsdkOperatorBack() {

						@Override
						public void deviceOperateBack(String result) {
							stopProcessBar();
							if (!result.equalsIgnoreCase("RET_USDK_OK")) {
								Toast.makeText(RangeHoodSettingActivity.this,
										R.string.operation_error, 2000).show();
								mSeekBar.setProgress(preProgress);
							} else {
								mSeekBar.setProgress(100);
								rh_ws_five.setTextColor(0xff1ba8ed);
								rh_ws_four.setTextColor(0xff888888);
								rh_ws_three.setTextColor(0xff888888);
							}

						}
					});
		}
	}

}
