/*
 * Drives the login screen. It restores the saved account from the shared Constant.userInfo, may
 * log in automatically, and otherwise waits for the login button. A successful login runs a
 * callback chain in fixed order: loginHandle, gainUserInfo, gainDevicesList, then gainRemoteInfo.
 * Each step starts the next only when its service reports status 0, and each failure branch closes
 * the single reusable progress dialog and shows a toast or dialog. The last step picks the next
 * screen from the account's activation flag and the device types recorded. A three-page guide
 * pager with dot indicators is shown until a preference marks it closed.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.device.DeviceBase;
import com.galdarix.uhome.device.DeviceHelper;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.SdkService;
import com.galdarix.uhome.healthykitchen.content.CustomDialog;
import com.galdarix.uhome.healthykitchen.content.CustomToast;
import com.galdarix.uhome.healthykitchen.content.ViewPagerAdapter;
import com.galdarix.uhome.healthykitchen.db.DBHelper;
import com.galdarix.uhome.infomation.remote.InformationService;
import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usermanagement.User;
import com.galdarix.uhome.usermanagement.UserConstant;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.MyApplication;
import com.galdarix.uhome.utils.NetWorkUtil;
import com.galdarix.uhome.utils.SingleToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the page listener of the guide pager, so the bottom dots follow swipes.
 */
public class LoginActivity extends Activity implements ViewPager.OnPageChangeListener {

	private Context mContext;
	public EditText userName;
	public EditText passWord;

	/**
	 * Filled by gainRemoteInfo and put, together with the port, into the bundle used for
	 * navigation and remote login.
	 */
	private String deviceRemoteIp;
	/**
	 * Scratch fields reused for every device record in gainDevicesList; after the loop they hold
	 * the last record's values.
	 */
	private String macString;
	private String smartLinkSoftwareVersion;
	private String smartLinkPlatform;
	private String typeIdentifier;
	private String online;

	private String latitudeString;
	private String longitudeString;
	private String deviceRemotePort;
	private String devNameString = "";

	private TextView reg;
	private TextView forgetPassword;
	private TextView Tourist;
	private Button login;
	private CheckBox autoLogin;

	private ImageView guideClose;
	private RelativeLayout guideLayout;

	/**
	 * Created lazily on the first startProcessBar call and reused by every later one;
	 * stopProcessBar only dismisses it and never discards it.
	 */
	private AlertDialog proDialog = null;
	private CustomDialog customDialog;
	// 声明控件
	private ViewPager vp;
	/**
	 * Holds the three guide pages after initViews; the dots array is sized from this list.
	 */
	private List<View> views;
	// 声明适配器
	private ViewPagerAdapter vpAdapter;
	// 底部小点数组
	private ImageView[] dots;
	// 记录当前选中位置
	private int currentIndex;

	/**
	 * Set by the first back press and cleared by a Timer thread after 3000 ms, which is why it is
	 * volatile: the UI thread must see the reset.
	 */
	private volatile boolean isExit = false;

	/**
	 * Preference value read by displayGuide; any value other than "1" shows the guide.
	 */
	private String isFirstIn = "0";

	private int count = 0;
	private DeviceHelper dHelper;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;

		// Loads the shared user state only when nothing has set it yet; init reloads it
		// unconditionally afterwards.
		if (Constant.userInfo == null) {
			Constant.mUserManager = UserManager
					.getInstance(getApplicationContext());
			Constant.userInfo = Constant.mUserManager.getUser();
		}
		// Views must be found before init fills them. Listeners are attached after init, so the
		// checkbox change init makes does not reach the listener.
		FindViewById();
		init();
		OnClickListener();

		// 数据库初始化
		DBHelper dbHelper = new DBHelper(this);
		dbHelper.dbInit();
		// Starts the device SDK service on every creation; for a service that is already running,
		// startService only delivers another start request.
		Intent intent = new Intent(LoginActivity.this,SdkService.class);
		startService(intent);

	}

	@Override
	protected void onResume() {
		// Same guard as in onCreate, run before super.onResume so the user object exists when the
		// screen comes back.
		if (Constant.userInfo == null) {
			Constant.mUserManager = UserManager
					.getInstance(getApplicationContext());
			Constant.userInfo = Constant.mUserManager.getUser();
		}
		super.onResume();
		MobEvent.onResume(this);
	}

	@Override
	protected void onPause() {
		LogUtil.D("activity skip", "login activity onPause");
		super.onPause();
		MobEvent.onPause(this);
	}

	@Override
	protected void onStop() {
		LogUtil.D("activity skip", "login activity onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clearing these makes later calls to stopProcessBar and getDialogForm2 skip their
		// dialogs; a progress dialog still showing is closed first.
		if (proDialog != null) {
			proDialog.dismiss();
		}
		proDialog = null;
		customDialog = null;

		LogUtil.D("activity skip", "login activity onDestroy");
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The app exits only when back is pressed twice within three seconds; the first press just
		// shows a hint and arms isExit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit) {
				MyApplication.getInstance().exit();
			} else {
				Toast.makeText(getApplicationContext(), "再按一次退出",
						Toast.LENGTH_LONG).show();
				isExit = true;
				// Each first press schedules a fresh Timer that clears the flag after 3000 ms.
				new Timer().schedule(new TimerTask() {
					public void run() {
						isExit = false;
					}
				}, 3000);
			}
		}

		return false;
	}

	private void init() {
		MyApplication.getInstance().addActivity(this);
		Constant.mUserManager = UserManager
				.getInstance(getApplicationContext());
		Constant.userInfo = Constant.mUserManager.getUser();
		Constant.userInfo.initUserInfo();
		customDialog = new CustomDialog(this);
		// The stored name is shown only when it is non-empty and does not start with '0'. Auto
		// login additionally needs isAuto "1" and a saved password. For example, "abc" with isAuto
		// "1" and a saved password fills both fields and calls tryAutoLogin, while "0abc" leaves
		// both fields empty.
		if (!Constant.userInfo.userName.equals("")
				&& Constant.userInfo.userName.charAt(0) != '0') {
			userName.setText(Constant.userInfo.userName);
			userName.setSelection(Constant.userInfo.userName.length());
			if (Constant.userInfo.isAuto.equals("1")
					&& !Constant.userInfo.passWord.equals("")) {
				passWord.setText(Constant.userInfo.passWord);
				tryAutoLogin();
			}
		}
		// The checkbox is checked before OnClickListener registers its listener, so isAuto is set
		// by hand here; auto login is therefore on by default at every creation.
		autoLogin.setChecked(true);
		Constant.userInfo.isAuto = "1";

		// 界面显示之前，判断是否应该显示引导页
		displayGuide();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		// 初始化引导图片列表
		views.add(inflater.inflate(R.layout.guide_page_one, null));
		views.add(inflater.inflate(R.layout.guide_page_two, null));
		views.add(inflater.inflate(R.layout.guide_page_three, null));
		// 初始化Adapter
		vpAdapter = new ViewPagerAdapter(views, this);
		// The pager lives in the login layout, the inflated pages go to the adapter, and this
		// activity receives the page changes.
		vp = (ViewPager) findViewById(R.id.login_viewpager);
		vp.setAdapter(vpAdapter);
		// 绑定回调
		vp.setOnPageChangeListener(this);
	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.login_ll);

		// Takes one existing child of login_ll per page, so that layout must hold at least as many
		// children as views has pages.
		dots = new ImageView[views.size()];

		// 循环取得小点图片
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
		}

		// An enabled dot is unselected (grey) and a disabled dot marks the current page, starting
		// at page 0.
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
	}

	/**
	 * 设置当前引导页
	 */
	private void setCurrentDot(int position) {
		// Ignores positions outside the page list and reselection of the current dot. Example:
		// moving from page 0 to 2 disables dot 2, re-enables dot 0 and sets currentIndex to 2.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}

		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 设置底部小点选中状况
		setCurrentDot(position);

	}

	private void loginHandle(int status) {
		// Status 0 continues the chain with gainUserInfo while the progress dialog stays up.
		// Status 1 means bad credentials, 2 other data errors, and any other code is reported as a
		// network fault. Every failure closes the dialog and clears the password field.
		if (status == 0) {
			gainUserInfo();
		} else {
			stopProcessBar();
			if (status == 1) {
				displayErrNotifyToast("用户名密码错误");
			} else if (status == 2) {
				displayErrNotifyToast("其他数据错误");
			} else {
				displayNotifyToast();
			}
			passWord.setText("");
		}
	}

	protected void tryAutoLogin() {
		// Without a network nothing happens: no dialog is shown and no request is sent.
		if (NetWorkUtil.getnet(this)) {
			startProcessBar();
			Constant.mUserManager.autoLogin(new UserManager.UserStatusInterface() {
				@Override
				public void serviceStatus(int status, String data) {
					loginHandle(status);
				}
			});
		}
	}

	protected void startProcessBar() {

		if (proDialog == null) {
			proDialog = new AlertDialog.Builder(LoginActivity.this).create();
		}
		// The dialog cannot be cancelled by the user while a request runs. The custom layout is
		// set after show(), once the AlertDialog has built its window, so it replaces the default
		// dialog content.
		proDialog.setCancelable(false);
		proDialog.show();
		proDialog.getWindow().setContentView(R.layout.progress_dialog);
	}

	protected void stopProcessBar() {

		if (proDialog != null) {
			proDialog.dismiss();
		}

	}

	protected void displayNotifyToast() {
		getDialogForm2("提示", "网络故障，请检查重试");
	}

	protected void displayErrNotifyToast(String log) {
		// Inflates the error toast layout and shows the given text at the bottom through
		// CustomToast.
		View toastRoot = getLayoutInflater().inflate(
				R.layout.err_notify_toast,
				(ViewGroup) findViewById(R.id.err_notify_toast_layout));
		CustomToast customToast = new CustomToast(getApplicationContext(),
				toastRoot, getWindow());

		customToast.bottomToast(log,
				R.id.err_notify_toast_network_text);
	}

	private void OnClickListener() {
		// Mirrors the checkbox into userInfo.isAuto as "1" or "0".
		autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Constant.userInfo.isAuto = "1";
				} else {
					Constant.userInfo.isAuto = "0";
				}

			}
		});

		// Password reset and registration both need the network; without it only the notice dialog
		// appears.
		forgetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtil
						.getnet(LoginActivity.this)) {
					getDialogForm2("提示", "当前网络不可用，请查看网络连接");
				} else {
					Intent intent = new Intent(LoginActivity.this,
							ResetPasswordActivity.class);
					startActivity(intent);
				}

			}
		});

		reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetWorkUtil
						.getnet(LoginActivity.this)) {
					getDialogForm2("提示", "当前网络不可用，请查看网络连接");
				} else {
					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, RegisterActivity.class);
					startActivity(intent);
				}

			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtil
						.getnet(LoginActivity.this)) {
					getDialogForm2("提示", "当前网络不可用，请查看网络连接");
				} else {
					// Validation copies the input into userInfo before manualLogin is called; an
					// invalid entry shows a toast and sends no request.
					if (checkInputInfo()) {
						startProcessBar();
						Constant.mUserManager
								.manualLogin(new UserManager.UserStatusInterface() {
									@Override
									public void serviceStatus(int status,
											String data) {
										loginHandle(status);
									}
								});
					}
				}

			}
		});

		guideClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the guide-closed flag first, so displayGuide keeps the guide hidden on
				// later creations.
				setGuided();
				guideLayout.setVisibility(View.GONE);
			}
		});

		Tourist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The demo screen opens without a login or network check, and this screen stays in
				// the back stack.
				Intent intent = new Intent(LoginActivity.this,
						DemoActivity.class);
				startActivity(intent);
			}
		});
	}

	/***
	 * 设置引导页已经显示过，保存在preference
	 * 
	 */
	private void setGuided() {
		SharedPreferencesUtil.savePreference(getApplicationContext(),
				SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_INIT, "1");
	}

	/**
	 * 链接用户云端 获取远程登录信息
	 * 
	 */
	private void gainRemoteInfo() {
		// Final step of the login chain, reached only from gainDevicesList after a successful
		// device query.
		final InformationService infoService = new InformationService();
		infoService.gainRemoteLoginInfo(
				getApplicationContext(), new QueryFeedBackInterFace() {
					@Override
					public void serviceStatusAndData(int status,
							HashMap<String, String> data) {
						Bundle bundle = new Bundle();
						if (status == 0) {
							// Removes every "//" from the address, so "//host" becomes "host".
							// Address and port share one bundle, used both for navigation and for
							// remote login.
							deviceRemoteIp = data.get("address").replace("//",
									"");
							deviceRemotePort = data.get("port");
							LogUtil.D("LoginActivityGainRemoteLogin",
									"远程登录信息为：" + deviceRemoteIp + ";"
											+ deviceRemotePort);
							bundle.putString(
									"com.galdarix.uhome.device.remoteip",
									deviceRemoteIp);
							bundle.putString(
									"com.galdarix.uhome.device.remoteport",
									deviceRemotePort);
							Constant.userInfo.saveInfo();
							stopProcessBar();// 停止ProcessBar
							// An inactive account goes to activation, with the phone number and
							// TO_HOME_PAGE added to the same bundle; this screen is not finished
							// in that case.
							if (Constant.userInfo.getIsUnActive()) {// 判断用户是否激活
								Intent intent = new Intent(
										getApplicationContext(),
										ActiveAccountActivity.class);
								bundle.putString(UserConstant.USER_PHONE_NUM,
										Constant.userInfo.userName);
								bundle.putInt(UserConstant.WHERE_TO_GO,
										UserConstant.TO_HOME_PAGE);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {

								// 无论是否有设备都进入主页
								if (Constant.VERSION_DC_ONLY) {
									Intent intent = new Intent(
											LoginActivity.this, DCOnlyHomePage.class);
									intent.putExtras(bundle);
									startActivity(intent);
									finish();
								} else {
									// Otherwise, accounts with none of the three device types
									// recorded go to add-device with from=login, and the rest go
									// to the home page without the bundle. In both cases
									// startRemoteLogin runs afterwards with the remote bundle.
									if (!Constant.userInfo.getIsDCAdded()
											&& !Constant.userInfo.getIsRHAdded()
											&& !Constant.userInfo
													.getIsGasAdded()) {
										// 跳转到添加设备界面
										Intent mIntent = new Intent(
												getApplicationContext(),
												AddDeviceEntryActivity.class);
										Bundle bundle1 = new Bundle();
										bundle1.putString("from", "login");
										mIntent.putExtras(bundle1);
										startActivity(mIntent);
										finish();
									} else {
										// 已经添加设备跳转到主界面
										Intent intent = new Intent(
												LoginActivity.this, DCOnlyHomePage.class);
										startActivity(intent);
										finish();
									}

									Log.e("Dana", "111: bundle:   " + bundle);
									DeviceBase dBase = new DeviceBase(
											getApplicationContext());
									dBase.startRemoteLogin(bundle);
								}
							}

						}else { //登录失败 提示
							// A failure to get the remote info is reported as a network fault, and
							// the password is cleared.
							stopProcessBar();//停止进度条
							displayNotifyToast();
							passWord.setText("");
						}
					}

					@Override
					public void serviceStatus(int status) {

					}

					@Override
					public void serviceStatusAndListMapData(int status,
							List<HashMap<String, String>> data) {

					}
				});
	}

	/**
	 * 获取系统中添加的设备列表
	 * 
	 */
	protected void gainDevicesList() {
		// The device query is sent with an empty type id.
		String typeId = "";
		InformationService infoService = new InformationService();
		infoService.queryMyDevices(getApplicationContext(), typeId,
				new QueryFeedBackInterFace() {

					@Override
					public void serviceStatusAndData(int status,
							HashMap<String, String> data) {

					}

					@Override
					public void serviceStatus(int status) {

					}

					@Override
					public void serviceStatusAndListMapData(int status,
							List<HashMap<String, String>> data) {
						Log.e("Dana", "data：  " + data);
						if (status == 0) {
							// Status 0 rebuilds the shared remote device list from scratch, so
							// repeated logins do not pile up entries; gainRemoteInfo then
							// continues the chain.
							User.getInstance(getApplicationContext())
									.getRemote_devicelist().clear();
							for (int i = 0; i < data.size(); i++) {
								macString = data.get(i).get("mac");
								smartLinkSoftwareVersion = data.get(i).get(
										"smartLinkSoftwareVersion");
								smartLinkPlatform = data.get(i).get(
										"smartLinkPlatform");
								typeIdentifier = data.get(i).get(
										"typeIdentifier");// get typeid
								online = data.get(i).get("online");// get online
																	// or
																	// offline
								// 设置设备在线或离线状态
								uSDKDeviceStatusConst state = null;
								// Online state is compared as text: only "true" counts as online,
								// and any other value counts as offline.
								if (online.equals("true")) {
									state = uSDKDeviceStatusConst.STATUS_ONLINE;
								} else {
									state = uSDKDeviceStatusConst.STATUS_OFFLINE;
								}
								// 根据类型（消毒柜 油烟机 燃气灶） 设置到不同的userinfo中
								if (typeIdentifier
										.equals(DeviceConstant.DESINFECTION_CABINET_TYPEID)) {
									// This branch and the two below store each recognised type's
									// MAC in userInfo. With two devices of one type the later
									// record wins, and unknown types only reach the device list.
									Constant.userInfo
											.setDCMacString(macString);
								} else if (typeIdentifier
										.equals(DeviceConstant.RANGE_HOOD_TYPEID)) {// 油烟机
									Constant.userInfo.setRHMacString(macString);
								} else if (typeIdentifier
										.equals(DeviceConstant.GAS_STOVE_TYPEID)) {// 燃气灶
									Constant.userInfo
											.setGasMacString(macString);
								}
								// 给User中的remote_deviceList 添加数据
								uSDKDevice device = uSDKDevice
										.newRemoteDeviceInstance(
												macString,
												typeIdentifier,
												state,
												smartLinkSoftwareVersion,
												smartLinkPlatform);
								User.getInstance(getApplicationContext())
										.getRemote_devicelist().add(device);
							}
							gainRemoteInfo();// 获取远程地址和端口信息
						} else if (status == 2) {
							// Status 2 clears all three stored MACs and skips gainRemoteInfo. It
							// sends the user to activation, or, when the account is active, to
							// add-device with from=login.
							Constant.userInfo.setDCMacString("");
							Constant.userInfo.setRHMacString("");
							Constant.userInfo.setGasMacString("");
							stopProcessBar();
							if (Constant.userInfo.getIsUnActive()) {// 判断用户是否激活
								Intent intent = new Intent(
										getApplicationContext(),
										ActiveAccountActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString(UserConstant.USER_PHONE_NUM,
										Constant.userInfo.userName);
								bundle.putInt(UserConstant.WHERE_TO_GO,
										UserConstant.TO_HOME_PAGE);
								intent.putExtras(bundle);
								startActivity(intent);
							} else {

								Intent intent = new Intent(
										getApplicationContext(),
										AddDeviceEntryActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("from", "login");
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						} else {// 其他情况
							// Any other status closes the dialog, shows a device-list error and
							// clears the password.
							stopProcessBar();
							displayErrNotifyToast("获取设备列表出错");
							passWord.setText("");
						}
					}
				});

	}

	/**
	 * 查找Activity中的控件
	 */
	private void FindViewById() {
		userName = (EditText) findViewById(R.id.login_edit_account);
		passWord = (EditText) findViewById(R.id.login_edit_passwd);
		autoLogin = (CheckBox) findViewById(R.id.login_auto_login);
		forgetPassword = (TextView) findViewById(R.id.login_forget_password);
		Tourist = (TextView) findViewById(R.id.login_tourist);
		// The tourist entry is forced visible whatever the layout's default is.
		Tourist.setVisibility(View.VISIBLE);
		reg = (TextView) findViewById(R.id.login_reg_layout);
		login = (Button) findViewById(R.id.login_button_layout);
		guideClose = (ImageView) findViewById(R.id.login_guide_close_img);
		guideLayout = (RelativeLayout) findViewById(R.id.login_guide_ly);
	}

	/**
	 * 验证输入信息是否正确
	 * 
	 * @return
	 */
	private boolean checkInputInfo() {
		boolean ret = false;
		int result;
		// Copies the typed credentials into the shared userInfo before validating. Result 1 means
		// valid; any other code, such as 1001 or 1002, shows its error text as a short toast and
		// returns false.
		Constant.userInfo.userName = userName.getText().toString();
		Constant.userInfo.passWord = passWord.getText().toString();
		LogUtil.E("Robin", "username" + Constant.userInfo.userName);

		result = User.checkValuable(Constant.userInfo.userName,
				Constant.userInfo.passWord, null, null);
		if (result == 1) {
			ret = true;
		} else if (result == 1001) {
			SingleToast.showToast(getApplicationContext(),
					UserConstant.getErrString(result), Toast.LENGTH_SHORT);
		} else if (result == 1002) {
			SingleToast.showToast(getApplicationContext(),
					UserConstant.getErrString(result), Toast.LENGTH_SHORT);
		} else {
			SingleToast.showToast(getApplicationContext(),
					UserConstant.getErrString(result), Toast.LENGTH_SHORT);
		}
		return ret;
	}

	/** 提示信息对话框 */
	private void getDialogForm2(String titleString, String infoString) {
		if (customDialog != null) {
			// Shows a one-button dialog whose confirm action only dismisses it.
			customDialog.showDialogFormTwo(titleString, infoString,
					new CustomDialog.OnFormTwoCallBack() {
						@Override
						public void onConfirm() {
							customDialog.dismissDislog();
						}

					});
		}
	}

	/**
	 * 获取用户信息
	 */
	protected void gainUserInfo() {
		Constant.mUserManager.reqUserInfo(new UserManager.UserStatusInterface() {

			@Override
			public void serviceStatus(int status, String data) {
				// On status 0 the user info is saved, and data "0" marks the account active while
				// any other value marks it inactive; then the device list is fetched with the
				// progress dialog still showing. Status 1 is shown as a network fault and other
				// failures as a login error. Unlike loginHandle, this step keeps the password.
				if (status == 0) {
					Constant.userInfo.saveInfo();
					if (data.equals("0")) {
						Constant.userInfo.setIsUnActive(false);
					} else {
						Constant.userInfo.setIsUnActive(true);
					}
					gainDevicesList();// 获取设备列表
				} else {
					stopProcessBar();
					if (status == 1) {
						displayNotifyToast();
					} else {
						displayErrNotifyToast("登录出错");
					}
				}
			}
		});
	}

	/***
	 * 根据preference判断是否显示过引导页面，若显示过，将不再显示；
	 * 若之前未显示过，将引导页面显示
	 */
	private void displayGuide() {
		// 每次安装首次进入
		isFirstIn = SharedPreferencesUtil.getPreference(getApplicationContext(),
				SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_INIT);
		// Each time the guide check runs, the upgrade flag is reset to the no-upgrade value.
		SharedPreferencesUtil.savePreference(getApplicationContext(),
				SharedConstant.APP_SP_CONFIGATION_FILE_NAME, SharedConstant.APP_SP_UPGRADE,
				SharedConstant.APP_SP_NO_UPGRADE);

		// setGuided writes "1" only when the close button is tapped, so the guide keeps appearing
		// until then; the pager and dots are built only in this case.
		if (!isFirstIn.equals("1")) {
			guideLayout.setVisibility(View.VISIBLE);
			initViews();
			initDots();
		}
	}

}
