/*
 * Activates a newly registered account by checking an SMS verification code against the phone
 * number passed in the starting intent. onCreate reads the extras and binds the views. Depending
 * on the caller's page code, it then starts a 60-second countdown that keeps the resend button
 * disabled. The resend button asks UserManager for a new code and restarts the countdown on
 * success. The finish button submits a six-character code and opens the login screen on success.
 * Both server calls show a non-cancelable progress dialog that their result callbacks dismiss, and
 * onDestroy cancels the timer and nulls both dialogs so late callbacks show nothing.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.healthykitchen.content.CustomDialog;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.usermanagement.UserConstant;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class ActiveAccountActivity extends Activity {

	public static ActiveAccountActivity instance = null;
	public static final String CLOSE = "com.centling.closeregister";

	private TextView titleTextView;

	private CustomDialog customDialog;
	// title返回
	private ImageButton fanhui;
	// 倒计时按钮
	private Button daojishi;
	// 完成按钮
	private Button wancheng;
	// 验证码
	private EditText yanzhengma;

	private String phonestr;

	private Bundle bundle;
	/**
	 * The timer and its task are created on a background thread by startCountdown. They are
	 * cancelled by the countdown's final message, the back key, the title back button and
	 * onDestroy.
	 */
	private Timer timer;
	private TimerTask task;
	// 记住来自哪一页，在成功激活后去往对应页面
	private int wheretopage;

	private AlertDialog proDialog = null;

	// 验证码界面倒计时默认60
	private int timeint = 60;

	// 统计
	protected void onResume() {
		super.onResume();
		MobEvent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activeaccountactivity);
		instance = this;
		MyApplication.getInstance().addActivity(this);
		GetMyIntent();
		// FindViewById disables the resend button, so the page-code decision below must run after
		// it to re-enable it.
		FindViewById();
		initView();
		// 判断是否把倒计时按钮点亮
		if (wheretopage == 0) {
			// A page code of 0, which is also what getInt returns when the extra is missing,
			// starts the countdown at once; any other code leaves the resend button enabled.
			startCountdown();
		}
		else {
			daojishi.setEnabled(true);
		}

		OnClickListener();
	}

	protected void initView() {
		titleTextView.setText("激活");
		customDialog = new CustomDialog(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		new IntentFilter().addAction(CLOSE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		if (proDialog != null) {
			proDialog.dismiss();
		}
		proDialog = null;
		customDialog = null;
	}

	/**
	 * Counts down by decrementing the shared field timeint on a Timer thread once per second, with
	 * the first tick immediate, and posts each value to a Handler created on the calling thread,
	 * which updates the button label. Trace: the tick at 0 s shows 59秒, the tick at 58 s shows 1秒,
	 * and the tick at 59 s reaches 0 and posts message 0. Message 0 cancels the timer, restores
	 * the request-code label and re-enables the button.
	 */
	private void startCountdown() {
		// 倒计时类
		final Handler timehandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// This local shadows the field and holds the value captured when the message
					// was posted, so the label never reads the field while the timer thread is
					// changing it.
					int timeint = (Integer) msg.obj;

					daojishi.setText(String.valueOf(timeint)+"秒");

					break;
				case 0:

					timer.cancel();

					daojishi.setText("0'   0\"");

					daojishi.setText(R.string.gainAuthenitcodeString);

					daojishi.setEnabled(true);
					break;
				}
			}
		};

		// 倒计时
		Thread timethread = new Thread() {

			@Override
			public void run() {
				super.run();
				task = new TimerTask() {

					@Override
					public void run() {
						timeint--;

						if (timeint > 0) {
							// 返回1
							Message message = timehandler.obtainMessage(1,
									timeint);
							timehandler.sendMessage(message);
						} else {
							Message message = timehandler.obtainMessage(0);
							timehandler.sendMessage(message);

						}
					}
				};
				// Passing true makes the timer thread a daemon; a delay of 0 fires the first tick
				// immediately, then every 1000 ms.
				timer = new Timer(true);
				timer.schedule(task, 0, 1000);
			}
		};

		// Reset before the thread starts, so a countdown restarted after a resend begins at 60
		// again rather than at the 0 where the last one stopped.
		timeint = 60;
		timethread.start();

	}

	// 响应

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// The timer is cancelled first so that no ticks arrive after the screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (timer != null) {
				timer.cancel();
			}

			ActiveAccountActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void OnClickListener() {
		// 点击倒计时
		daojishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Connectivity is checked locally first; with no active connection the same
				// message as result code 99 is shown and no request is sent.
				boolean heshi = getnet();
				if (heshi) {
					startProcessBar();

					UserManager.getInstance(getApplicationContext())
							.toGetVerificationCodeAgain(phonestr,
									new UserManager.UserStatusInterface() {
										@Override
										public void serviceStatus(
												int restfulProtocolState,
												String resultString) {
											// The progress dialog from startProcessBar() is
											// non-cancelable, so it must be dismissed here on
											// every result. onDestroy cleared it: the screen is
											// gone and the reply shows nothing.
											if (proDialog == null) {
												return;
											}
											proDialog.dismiss();
											/**
											 * 0：再次发送验证码成功 1：手机号码不存在
											 * 99：网络不可用 其他：再次发送验证码失败
											 */
											if (restfulProtocolState == 0) {

												getDialogForm2(
														"提示",
														"验证码已发送到"
																+ phonestr
																+ "，请查看手机");

												// Disabled here and re-enabled only by the
												// countdown's final message, which blocks repeated
												// resend requests during the countdown.
												daojishi.setEnabled(false);
												// 开启倒计时
												startCountdown();

											} else if (restfulProtocolState == 99) {

												getDialogForm2("提示", "当前网络不可用，请查看网络连接");

											} else if (restfulProtocolState == 1) {

												getDialogForm2("提示", "手机号不存在");

											} else {

												getDialogForm2("提示", "验证码发送失败，请稍后再试");
											}
										}
									});
				} else {

					getDialogForm2("提示", "当前网络不可用，请查看网络连接");
				}
			}
		});

		// 点击返回
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (timer != null) {
					timer.cancel();
				}
				finish();
			}
		});

		// 点击完成
		wancheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the length is checked locally. 0 asks for a code, 1 to 5 reports it as
				// wrong, and exactly 6 is sent to the server; a longer entry matches no branch, so
				// the click has no effect.
				int yanzhengmalength = yanzhengma.getText().toString().length();

				// 对验证码进行处理
				if (yanzhengmalength == 0) {
				
						getDialogForm2("提示", "请输入验证码");
						return;
				} else if (yanzhengmalength < 6 && yanzhengmalength > 0) {
					getDialogForm2("提示", "您输入的验证码不正确");
					return;
				} else if (yanzhengmalength == 6) {
					// 如果验证码输入正确

					boolean heshi = getnet();
					if (heshi) {

						startProcessBar();
						// 激活账号
						UserManager userManager = UserManager
								.getInstance(getApplicationContext());
						userManager.verificationAcount(phonestr, yanzhengma
								.getText().toString(),
								new UserManager.UserStatusInterface() {

									@Override
									public void serviceStatus(
											int restfulProtocolState,
											String stateresult) {

										// onDestroy dismissed and cleared the dialog
										if (proDialog != null) {
											proDialog.dismiss();
										}

										// 返回的restfulProtocolState
										/**
										 * 0:成功跳转
										 * 99:网络不可用 其他：激活失败，请重新激活
										 */
										if (restfulProtocolState == 0) {
											Toast.makeText(
													ActiveAccountActivity.this,
													"激活成功", Toast.LENGTH_SHORT)
													.show();
											topage(wheretopage);

										} else if (restfulProtocolState == 99) {

											getDialogForm2("提示", "当前网络不可用，请查看网络连接");

										} else {

											getDialogForm2("提示", "激活失败，请重新激活");
										}
									}
								});
					} else {

						getDialogForm2("提示", "当前网络不可用，请查看网络连接");
					}

				}
			}
		});
	}

	// 跳转界面
	private void topage(int wheretopage) {
		// Every page code, including 1, leads to LoginActivity; this screen then finishes, so back
		// does not return to activation.
		Intent i = new Intent();
		switch (wheretopage) {

		case 1: {
			i.setClass(this, LoginActivity.class);
			break;
		}
		default: {
			i.setClass(this, LoginActivity.class);
			break;
		}
		}
		startActivity(i);
		finish();
	}

	private void GetMyIntent() {
		// 获取传来的参数
		Intent intent = getIntent();
		// The starting intent is expected to carry extras with the phone number and page code,
		// since the bundle is read directly.
		bundle = intent.getExtras();

		phonestr = bundle.getString(UserConstant.USER_PHONE_NUM);

		wheretopage = bundle.getInt(UserConstant.WHERE_TO_GO);

	}

	private void FindViewById() {
		titleTextView = (TextView) findViewById(R.id.title_text);
		fanhui = (ImageButton) findViewById(R.id.title_back);

		daojishi = (Button) findViewById(R.id.activeaccount_daojishi);
		daojishi.setEnabled(false);
		wancheng = (Button) findViewById(R.id.activeaccount_wanchengbutton);

		yanzhengma = (EditText) findViewById(R.id.activeaccount_yanzhengma);
	}

	// 开启progress bar
	protected void startProcessBar() {

		// Kept in proDialog so the server callbacks and onDestroy can dismiss it;
		// setCancelable(false) means the user cannot close it while a request runs.
		proDialog = new AlertDialog.Builder(this).create();
		proDialog.setCancelable(false);
		proDialog.show();
		proDialog.getWindow().setContentView(R.layout.progress_dialog);
	}

	protected boolean getnet() {
		boolean heshi;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Counts as online only when an active network exists and reports itself connected; a null
		// result means there is no active network.
		if (info != null && info.isConnected()) {

			// 如果可用
			heshi = true;
			LogUtil.E("register", "register net is used");
		} else {

			// 如果此连接不可用
			heshi = false;
			LogUtil.E("register", "register net  is not used");
		}

		return heshi;
	}

	/**
	 * 带一个确认按钮
	 */
	private void getDialogForm2(String titleString, String infoString) {
		// customDialog is nulled in onDestroy, so messages from callbacks that arrive after the
		// screen closes are dropped.
		if (customDialog != null) {
			customDialog.showDialogFormTwo(titleString, infoString,
					new CustomDialog.OnFormTwoCallBack() {

						@Override
						public void onConfirm() {
							customDialog.dismissDislog();
						}
					});
		}
	}

}
