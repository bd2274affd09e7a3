/*
 * Shows which kitchen devices (hood, stove, disinfection cabinet) are bound to the signed-in user,
 * lets each be unbound, and handles logout and navigation. onCreate makes sure the shared
 * Constant.userInfo is loaded, finds the views, and then initView sets each device slot and
 * deviceCount from the stored MAC strings. clickListener runs after that, because it uses
 * deviceCount to enable or disable the add button. Unbinding goes through a bottom confirmation
 * dialog that stores the target type and MAC in fields. The DeviceManager delete callback then
 * reads those fields to hide the slot, clear the MAC in userInfo and lower the count. Logout calls
 * the cloud client, and logoutHandle moves to LoginActivity when the status is 0.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.devicemanagement.DeviceManager;
import com.galdarix.uhome.devicemanagement.ResultHandler;
import com.galdarix.uhome.healthykitchen.content.CustomDialog;
import com.galdarix.uhome.healthykitchen.content.CustomDialog.OnFormOneCallBack;
import com.galdarix.uhome.healthykitchen.content.CustomDialog.OnFormTwoCallBack;
import com.galdarix.uhome.healthykitchen.content.CustomToast;
import com.galdarix.uhome.network_adapter.HaiErAirCloudClient;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.upgrade.UpdateManager;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.usermanagement.UserManager.UserStatusInterface;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.MyApplication;
import com.galdarix.uhome.utils.NetWorkUtil;
import com.galdarix.uhome.utils.SingleToast;

import java.util.HashMap;

/**
 * The activity itself handles clicks on the about, logout and title-back views; the delete and add
 * buttons get their own anonymous listeners.
 */
public class SysSettingActivity extends Activity implements OnClickListener {
	// The token set boolean
	private boolean singleAnswer = true;

	// The progress dialog
	private AlertDialog proDialog = null;

	// Button to add a device, title back button and about entry
	private Button addDevice;
	private ImageButton titleBackButton;
	private RelativeLayout helpLayout;

	private RelativeLayout manageIconHoodRl;
	private RelativeLayout manageIconStoveRl;
	private RelativeLayout manageIconDisinRl;

	// Button of delete
	private ImageButton manageDelHood;
	private ImageButton manageDelStove;
	private ImageButton manageDelDisin;

	// TextView to show no device
	private TextView manageIconHoodText;
	private TextView manageIconStoveText;
	private TextView manageIconDisinText;

	// Device added count
	private int deviceCount = 0;
	/**
	 * Set to true only after a device is deleted successfully.
	 */
	Boolean isDeviceListChange = false;

	// Device type
	private static final int DEVICE_TYPE_HOOD = 0;
	/**
	 * Device type codes are used as switch keys in both changeDeviceList and getDialogForm2. The
	 * DC code maps to the disinfection ("disin") views and the DC MAC.
	 */
	private static final int DEVICE_TYPE_STOVE = 1;
	private static final int DEVICE_TYPE_DC = 2;

	// Device connection status
	private static final int DEVICE_BIND = 0;
	/**
	 * In changeDeviceList, any status other than these two is handled like DEVICE_BIND.
	 */
	private static final int DEVICE_UNBIND = 1;

	// Device instance
	DeviceManager deviceManager;

	// The title bar text
	private TextView titleTextView;

	/**
	 * Created in initView; getDialogForm1 checks it for null before use.
	 */
	private CustomDialog customDialog;
	/**
	 * Replaced on every getDialogForm2 call and set to null when its confirm or cancel button is
	 * pressed.
	 */
	private AlertDialog notifyAlertDialog;

	// The button of logout
	private Button logout;

	// Device Mac address
	String deviceMac = null;

	// Device type
	int deviceType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findView, or findViewById would return null for every id.
		this.setContentView(R.layout.sys_setting);

		// The initialization
		if (Constant.userInfo == null) {
			// initView dereferences Constant.userInfo directly, so the user is loaded from
			// UserManager whenever the static field is empty.
			Constant.mUserManager = UserManager
					.getInstance(this.getApplicationContext());
			Constant.userInfo = Constant.mUserManager.getUser();
		}

		// Order matters: the views must exist before initView sets them, and deviceCount must be
		// set before clickListener chooses the add-button state.
		this.findView();
		this.initView();
		this.clickListener();
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		// singleAnswer is set back to true each time the screen returns to the foreground.
		this.singleAnswer = true;
		// The same lazy load as in onCreate, so userInfo is present again after resuming.
		if (Constant.userInfo == null) {
			Constant.mUserManager = UserManager
					.getInstance(this.getApplicationContext());
			Constant.userInfo = Constant.mUserManager.getUser();
		}
		super.onResume();
		MobEvent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);
	}

	@SuppressWarnings("static-access")
	private void initView() {
		this.titleTextView.setText("管理");

		LogUtil.E("SYS Setting", "MAC " + Constant.userInfo.getRHMacString());
		// Hood
		if (Constant.userInfo.getRHMacString() != null
				&& !(Constant.userInfo.getRHMacString().equals(""))) {
			// A device counts as bound only if its MAC is non-null and not "". For example, hood
			// and stove bound with an empty DC MAC gives deviceCount 2, so the add button stays
			// enabled.
			changeDeviceList(DEVICE_TYPE_HOOD, DEVICE_BIND);
			this.deviceCount++;
		} else {
			changeDeviceList(DEVICE_TYPE_HOOD, DEVICE_UNBIND);
		}

		// DCOnly
		if (Constant.userInfo.getDCMacString() != null
				&& !(Constant.userInfo.getDCMacString().equals(""))) {
			changeDeviceList(DEVICE_TYPE_DC, DEVICE_BIND);
			this.deviceCount++;
		} else {
			changeDeviceList(DEVICE_TYPE_DC, DEVICE_UNBIND);
		}

		// Stove
		if (Constant.userInfo.getGasMacString() != null
				&& !(Constant.userInfo.getGasMacString().equals(""))) {
			changeDeviceList(DEVICE_TYPE_STOVE, DEVICE_BIND);
			this.deviceCount++;
		} else {
			changeDeviceList(DEVICE_TYPE_STOVE, DEVICE_UNBIND);
		}

		this.customDialog = new CustomDialog(this);
		// getInstance is a static method called through the still-null field, which is why the
		// static-access warning is suppressed.
		this.deviceManager = deviceManager.getInstance(getApplicationContext());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes any existing DCOnlyHomePage instance and starts a fresh one, so the
			// home page rebuilds from the updated userInfo.
			MyApplication.getInstance().finishActivity(DCOnlyHomePage.class);
			Intent intent = new Intent(SysSettingActivity.this,
					DCOnlyHomePage.class);
			this.startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		// Every key, back included, still passes through to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	protected void clickListener() {
		this.logout.setOnClickListener(this);
		this.titleBackButton.setOnClickListener(this);
		this.helpLayout.setOnClickListener(this);

		this.manageDelHood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network, the single-button notice is shown and no unbind dialog opens.
				if (NetWorkUtil.getnet(SysSettingActivity.this) == false) {
					getDialogForm1("提示", "当前网络不可用，请查看网络连接");
				} else {
					// A marginRight of 0 leaves the dialog frame with no right padding.
					getDialogForm2("提示", "确认解除绑定设备？", 0, DEVICE_TYPE_HOOD);
				}
			}
		});

		this.manageDelStove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetWorkUtil.getnet(SysSettingActivity.this) == false) {
					getDialogForm1("提示", "当前网络不可用，请查看网络连接");
				} else {
					getDialogForm2("提示", "确认解除绑定设备？", 0, DEVICE_TYPE_STOVE);
				}
			}
		});

		this.manageDelDisin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkUtil.getnet(SysSettingActivity.this) == false) {
					getDialogForm1("提示", "当前网络不可用，请查看网络连接");
				} else {
					getDialogForm2("提示", "确认解除绑定设备？", 0, DEVICE_TYPE_DC);
				}
			}
		});

		this.addDevice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This count check blocks navigation once three devices are bound, whatever the
				// button's clickable state.
				if (deviceCount < 3) {
					Intent intent = new Intent(getApplicationContext(),
							AddDeviceEntryActivity.class);
					Bundle bundle = new Bundle();
					// The "from" extra marks the origin for AddDeviceEntryActivity; the path that
					// unbinds the last device sends "login" instead.
					bundle.putString("from", "sysSetting");
					intent.putExtras(bundle);
					startActivity(intent);
					// Finishing here means a later visit creates a new instance, and its onCreate
					// recounts the devices.
					finish();
				}
			}
		});

		// This must run after setOnClickListener, because setting a listener makes the view
		// clickable again and would undo disAddButton.
		if (this.deviceCount == 3) {
			disAddButton();
		} else {
			enAddButton();
		}
	}

	/**
	 * A single-button information dialog; nothing is shown if customDialog has not been created
	 * yet.
	 */
	private void getDialogForm1(String titleString, String infoString) {
		if (customDialog != null) {
			customDialog.showDialogFormTwo(titleString, infoString,
					new OnFormTwoCallBack() {
						@Override
						public void onConfirm() {
							customDialog.dismissDislog();
						}
					});
		}
	}

	/**
	 * Must be called after setContentView; it only caches view references.
	 */
	protected void findView() {
		this.logout = (Button) findViewById(R.id.imageButtonExit);
		this.titleTextView = (TextView) findViewById(R.id.title_text);
		this.titleBackButton = (ImageButton) findViewById(R.id.title_back);
		this.helpLayout = (RelativeLayout) findViewById(R.id.sys_setting_about);
		// Hood
		this.manageIconHoodText = (TextView) findViewById(R.id.manage_icon_hood_no);
		this.manageIconHoodRl = (RelativeLayout) findViewById(R.id.manage_icon_hood_rl);
		this.manageDelHood = (ImageButton) findViewById(R.id.manage_icon_hood_del);

		// Stove
		this.manageIconStoveText = (TextView) findViewById(R.id.manage_icon_stove_no);
		this.manageIconStoveRl = (RelativeLayout) findViewById(R.id.manage_icon_stove_rl);
		this.manageDelStove = (ImageButton) findViewById(R.id.manage_icon_stove_del);

		// Disinfection
		this.manageIconDisinText = (TextView) findViewById(R.id.manage_icon_disin_no);
		this.manageIconDisinRl = (RelativeLayout) findViewById(R.id.manage_icon_disin_rl);
		this.manageDelDisin = (ImageButton) findViewById(R.id.manage_icon_disin_del);

		this.addDevice = (Button) findViewById(R.id.manage_icon_add);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sys_setting_about: {
			Intent intent = new Intent(this, AboutUsManageActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.imageButtonExit:
			// Asks for confirmation before logging out; the network is checked only after the user
			// confirms.
			customDialog.showDialogFormOne("提示", "是否退出登录",
					new OnFormOneCallBack() {

						@Override
						public void onConfirm() {
							if (NetWorkUtil.getnet(getApplicationContext())) {
								// The progress dialog stays up until logoutHandle receives the
								// asynchronous status.
								startProcessBar();
								HaiErAirCloudClient.getInstance().logout(
										SysSettingActivity.this
												.getApplicationContext(),
										new UserStatusInterface() {
											@Override
											public void serviceStatus(
													int status, String data) {
												logoutHandle(status);
											}
										});
							} else {
								SingleToast
										.showToast(
												SysSettingActivity.this,
												"当前网络不可用，请查看网络连接",
												Toast.LENGTH_LONG);
							}
						}

						@Override
						public void onCancle() {
							// On cancel the dialog closes and the session is left unchanged.
							customDialog.dismissDislog();
							singleAnswer = true;
						}
					});
			break;
		case R.id.title_back:
			// Same route as the back key: replace the home page, then finish this screen.
			MyApplication.getInstance().finishActivity(DCOnlyHomePage.class);
			Intent intent = new Intent(SysSettingActivity.this,
					DCOnlyHomePage.class);
			this.startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Status 0 means success, and 1 shows a network-failure toast. Any other status only closes
	 * the progress dialog, without telling the user.
	 */
	private void logoutHandle(int status) {
		if (status == 0) {
			this.stopProcessBar();
			this.singleAnswer = true;
			UserManager userManager = UserManager
					.getInstance(getApplicationContext());
			// The cancelAuto call on UserManager is made before the home page is finished.
			userManager.cancelAuto();
			MyApplication.getInstance().finishActivity(DCOnlyHomePage.class);

			// Writes the no-upgrade value under the upgrade key in the app configuration
			// preferences.
			SharedPreferencesUtil.savePreference(getApplicationContext(),
					SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
					SharedConstant.APP_SP_UPGRADE,
					SharedConstant.APP_SP_NO_UPGRADE);

			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			this.stopProcessBar();
			if (status == 1) {
				displayErrNotifyToast("网络故障，退出失败");
			}
		}
	}

	/**
	 * Inflates the error-toast layout and passes the window to CustomToast, which shows the text
	 * at the bottom in the given TextView id.
	 */
	protected void displayErrNotifyToast(String log) {
		LayoutInflater inflater = getLayoutInflater();
		View toastRoot = inflater
				.inflate(R.layout.err_notify_toast,
						(ViewGroup) findViewById(R.id.err_notify_toast_layout));
		new CustomToast(getApplicationContext(), toastRoot, getWindow())
				.bottomToast(log, R.id.err_notify_toast_network_text);
	}

	/**
	 * A timeout notice whose confirm button also resets singleAnswer.
	 */
	private void showNetInvaluable() {
		if (customDialog != null) {
			customDialog.showDialogFormTwo("提示",
					"访问超时，请检查您的网络。",
					new OnFormTwoCallBack() {
						@Override
						public void onConfirm() {
							customDialog.dismissDislog();
							singleAnswer = true;
						}
					});
		}
	}

	/**
	 * One AlertDialog is reused across calls. Its content is set after show(), because AlertDialog
	 * installs its own layout when it is first shown and would overwrite anything set earlier.
	 */
	protected void startProcessBar() {
		if (this.proDialog == null) {
			proDialog = new AlertDialog.Builder(this).create();
		}
		// Not cancelable, so the user cannot dismiss it with back before the network result
		// arrives.
		proDialog.setCancelable(false);
		proDialog.show();
		proDialog.getWindow().setContentView(R.layout.progress_dialog);
	}

	/**
	 * Safe to call before any progress dialog exists.
	 */
	protected void stopProcessBar() {
		if (proDialog != null)
			proDialog.dismiss();
	}

	/**
	 * Reads the stored upgrade URL. An empty string shows a "no update" toast; otherwise
	 * UpdateManager checks using the screen width in pixels.
	 */
	private void getVersionDialog() {
		String urlString = SharedPreferencesUtil.getPreference(
				this.getApplicationContext(),
				SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
				SharedConstant.APP_SP_UPGRADE_URL);

		if (urlString.equals("")) {
			Toast.makeText(this.getApplicationContext(), "没有可用更新",
					Toast.LENGTH_SHORT).show();
		} else {
			UpdateManager upManager = new UpdateManager(this, urlString);
			Point size = new Point();
			getWindowManager().getDefaultDisplay().getSize(size);
			upManager.checkUpdateInfo(0, size.x);
		}
		this.singleAnswer = true;
	}

	/**
	 * Shows or hides one device slot. A bound slot shows its layout and hides the "no device" text
	 * with GONE. An unbound slot uses INVISIBLE, so the slot keeps its space and the row does not
	 * shift. Unknown types are ignored.
	 */
	private void changeDeviceList(int type, int status) {
		switch (type) {
		case DEVICE_TYPE_HOOD:
			if (status == DEVICE_BIND) {
				this.manageIconHoodRl.setVisibility(View.VISIBLE);
				this.manageIconHoodText.setVisibility(View.GONE);
			} else if (status == DEVICE_UNBIND) {
				this.manageIconHoodRl.setVisibility(View.INVISIBLE);
				this.manageIconHoodText.setVisibility(View.VISIBLE);
			} else {
				this.manageIconHoodRl.setVisibility(View.VISIBLE);
				this.manageIconHoodText.setVisibility(View.GONE);
			}
			break;
		case DEVICE_TYPE_STOVE:
			if (status == DEVICE_BIND) {
				this.manageIconStoveRl.setVisibility(View.VISIBLE);
				this.manageIconStoveText.setVisibility(View.GONE);
			} else if (status == DEVICE_UNBIND) {
				this.manageIconStoveRl.setVisibility(View.INVISIBLE);
				this.manageIconStoveText.setVisibility(View.VISIBLE);
			} else {
				this.manageIconStoveRl.setVisibility(View.VISIBLE);
				this.manageIconStoveText.setVisibility(View.GONE);
			}
			break;
		case DEVICE_TYPE_DC:
			if (status == DEVICE_BIND) {
				this.manageIconDisinRl.setVisibility(View.VISIBLE);
				this.manageIconDisinText.setVisibility(View.GONE);
			} else if (status == DEVICE_UNBIND) {
				this.manageIconDisinRl.setVisibility(View.INVISIBLE);
				this.manageIconDisinText.setVisibility(View.VISIBLE);
			} else {
				this.manageIconDisinRl.setVisibility(View.VISIBLE);
				this.manageIconDisinText.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * In the disabled state the icon and padding are removed so the notice text sits centered.
	 */
	private void disAddButton() {
		this.addDevice.setClickable(false);
		this.addDevice
				.setBackgroundResource(R.drawable.login_login_button_selected);
		this.addDevice.setCompoundDrawablesWithIntrinsicBounds(null, null,
				null, null);
		this.addDevice.setPadding(0, 0, 0, 0);
		this.addDevice.setCompoundDrawablePadding(0);
		this.addDevice.setText("暂时不能添加更多家电");
		this.addDevice.setGravity(Gravity.CENTER);
	}

	/**
	 * Restores the clickable state, the selector background, the label and the left icon.
	 */
	private void enAddButton() {
		this.addDevice.setClickable(true);
		this.addDevice.setBackgroundResource(R.drawable.login_login_selector);
		this.addDevice.setText("添加家电");

		Drawable myImage = getResources().getDrawable(R.drawable.manage_add_icon);
		this.addDevice.setCompoundDrawablesWithIntrinsicBounds(myImage, null,
				null, null);

		// The 160-pixel left padding moves the icon in from the edge. The drawable padding of -160
		// pulls the text back by the same 160 pixels, toward the icon.
		this.addDevice.setPadding(160, 0, 0, 0);
		this.addDevice.setCompoundDrawablePadding(-160);
	}

	/**
	 * Builds a full-width confirmation dialog at the bottom of the screen. It records the device
	 * type and MAC in fields that the delete callback reads when the result arrives.
	 */
	private void getDialogForm2(String titleString, String infoString,
			int marginRight, int mDeviceType) {
		FrameLayout fLayout;

		notifyAlertDialog = new AlertDialog.Builder(this).create();
		notifyAlertDialog.getWindow().setGravity(Gravity.BOTTOM);
		// The content view is set after show() for the same reason as in startProcessBar.
		notifyAlertDialog.show();
		notifyAlertDialog.getWindow().setContentView(
				R.layout.mydialog_bottom_common_form_1);

		WindowManager.LayoutParams lp = notifyAlertDialog.getWindow()
				.getAttributes();
		// Widens the dialog window to the full display width.
		lp.width = this.getWindowManager().getDefaultDisplay().getWidth();
		notifyAlertDialog.getWindow().setAttributes(lp);

		fLayout = (FrameLayout) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form1_layout);
		fLayout.setPadding(0, 0, marginRight, 0);

		TextView info = (TextView) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form1_text);
		info.setText(infoString);

		TextView title = (TextView) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form1_title);
		title.setText(titleString);

		TextView confirm = (TextView) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form1_confirm);
		TextView cancel = (TextView) notifyAlertDialog
				.findViewById(R.id.mydialog_bottom_form1_cancel);

		// Kept in fields, not locals, because the asynchronous deleteDevice callback needs the
		// type after this method has returned.
		deviceType = mDeviceType;

		// Picks the MAC for the type. An unknown type leaves deviceMac holding its previous value.
		switch (deviceType) {
		case DEVICE_TYPE_HOOD:
			deviceMac = Constant.userInfo.getRHMacString();
			break;
		case DEVICE_TYPE_STOVE:
			deviceMac = Constant.userInfo.getGasMacString();
			break;
		case DEVICE_TYPE_DC:
			deviceMac = Constant.userInfo.getDCMacString();
			break;
		default:
			break;
		}

		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is closed and released before the network call, so the progress
				// dialog is the only thing on screen.
				notifyAlertDialog.dismiss();
				singleAnswer = true;
				notifyAlertDialog = null;

				startProcessBar();
				// Of the ResultHandler callbacks, only deviceDelResult does anything here; the
				// others are left empty.
				deviceManager.deleteDevice(getApplicationContext(), deviceMac,
						new ResultHandler() {

							@Override
							public void getDeviceListResult(boolean result) {
							}

							@Override
							public void deviceconfigSuccess(int type) {
							}

							@Override
							public void deviceconfigFailed(int type, int errCode) {
							}

							@Override
							public void deviceDCInfo(
									HashMap<Integer, Integer> data) {
							}

							@Override
							public void deviceRHInfo(
									HashMap<Integer, Integer> data) {
							}

							@Override
							public void deviceDelResult(boolean ret) {
								// On failure the slot, the count and userInfo are left unchanged;
								// the user only sees a network-error toast.
								if (!ret) {
									stopProcessBar();
									Toast.makeText(getApplicationContext(),
											"网络异常", Toast.LENGTH_SHORT).show();
								} else {
									isDeviceListChange = true;
									stopProcessBar();
									changeDeviceList(deviceType,
											DEVICE_UNBIND);
									// Any successful removal drops the count below 3, so the add
									// button is enabled again.
									enAddButton();

									// Setting the MAC to "" matches initView's empty check, so a
									// later rebuild shows this slot as unbound.
									if (deviceType == DEVICE_TYPE_DC) {
										Constant.userInfo.setDCMacString("");
										Constant.userInfo
												.setIsDCAdded(false);
									} else if (deviceType == DEVICE_TYPE_HOOD) {
										Constant.userInfo.setRHMacString("");
										Constant.userInfo
												.setIsRHAdded(false);
									} else if (deviceType == DEVICE_TYPE_STOVE) {
										Constant.userInfo.setGasMacString("");
										Constant.userInfo
												.setIsGasAdded(false);
									}

									// For example, a count of 1 drops to 0. With no devices left,
									// the flow goes to the add-device entry with origin "login",
									// and both the home page and this screen are finished.
									deviceCount--;
									if (deviceCount == 0) {
										Intent intent = new Intent(
												getApplicationContext(),
												AddDeviceEntryActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("from", "login");
										intent.putExtras(bundle);
										startActivity(intent);
										MyApplication
												.getInstance()
										.finishActivity(
												DCOnlyHomePage.class);
										finish();
									}
								}
							}

							@Override
							public void renameDeviceResult(boolean result) {
							}
						});
			}
		});

		// Cancel closes the dialog without calling deleteDevice.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				notifyAlertDialog.dismiss();
				singleAnswer = true;
				notifyAlertDialog = null;
			}
		});

		// The dismiss listener also runs for dismissals by back key or outside touch, so
		// singleAnswer is reset on every path.
		notifyAlertDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					public void onDismiss(DialogInterface dialog) {
						singleAnswer = true;
					}
				});
	}

	/**
	 * An overload with a margin parameter that uses the second bottom layout with a single confirm
	 * button. The local dialog is captured by the listener, so it must stay effectively final.
	 */
	private void getDialogForm1(String titleString, String infoString,
			int marginRight) {
		AlertDialog mAlertDialog = new AlertDialog.Builder(this).create();
		mAlertDialog.show();
		mAlertDialog.getWindow().setContentView(
				R.layout.mydialog_bottom_common_form_2);
		// Here gravity is set after show(), unlike getDialogForm2, which sets it before.
		mAlertDialog.getWindow().setGravity(Gravity.BOTTOM);

		TextView infoTextView = (TextView) mAlertDialog
				.findViewById(R.id.mydialog_bottom_form2_text);
		infoTextView.setText(infoString);

		TextView confirmButton = (TextView) mAlertDialog
				.findViewById(R.id.mydialog_bottom_form2_confirm);

		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
	}
}
