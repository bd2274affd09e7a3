/*
 * Registration screen that collects a phone number, a password typed twice and consent to the user
 * agreement, checks them on the device, then submits them through UserManager.regAccount. The
 * agreed flag and the checkbox stay in step, and the flag enables or disables the next button. The
 * agreement page can tick the box through onActivityResult. While the request runs, a
 * non-cancelable progress dialog is shown. The status code in the callback picks the dialog that
 * follows, and success opens ActiveAccountActivity with the phone number. onDestroy nulls both
 * dialogs, so a late callback can tell that the screen is gone.
 */
package com.galdarix.uhome.healthykitchen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.galdarix.uhome.utils.SingleToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写注册页面，处理跳转到协议
 *
 */
public class RegisterActivity extends Activity implements View.OnKeyListener {

	private TextView titleTextView;
	private ImageButton fanhui;
	private EditText phonenum, phonepwd,comfrimPwdEditText;
	private TextView yonghuxieyi;
	public Button xiayibu;
	/**
	 * Read from the input field on each tap of the next button, then reused by the success dialog
	 * and getmyDialog to pass the number on to ActiveAccountActivity.
	 */
	private String phonenumstr;
	private String phonepwdstr = null;

	/**
	 * Starts true, so FindViewById enables the next button and ticks the checkbox before any
	 * listener exists; afterwards only the checkbox listener changes it.
	 */
	private Boolean agreed = true;
	private CheckBox agreementCheckBox;

	/**
	 * Non-null only from startProcessBar until onDestroy; the registration callback uses null here
	 * as its sign that the activity was destroyed.
	 */
	private AlertDialog proDialog = null;
	private CustomDialog customDialog;

	private AlertDialog myDialog = null;
	private TextView mydialogTitletext = null;
	private TextView mydialogContenttext = null;
	private Button mydialogReturnbutton = null;

	/**
	 * 协议请求代码
	 */
	private static final int PROTOCAL_REQUEST_CODE = 1;

	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static RegisterActivity instance = null;

	public Boolean getAgreed() {
		return agreed;
	}

	public void setAgreed(Boolean agreed) {
		this.agreed = agreed;
	}

	@SuppressLint("NewApi")
	private void HideNavigation() {
		View decorView = getWindow().getDecorView();
		// Hides the system navigation bar for this window; the lint suppression covers the API
		// level this flag needs.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		decorView.setSystemUiVisibility(uiOptions);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobEvent.onResume(this);// 页面统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobEvent.onPause(this);// 页面统计
	}
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerstepone);
		instance = this;
		MyApplication.getInstance().addActivity(this);// 填写注册页面Acitity加入MyActivity容器

		// FindViewById must run first, because initView and OnClickListener dereference the view
		// fields it fills.
		FindViewById();
		initView();
		OnClickListener();
	}

	protected void initView() {
		titleTextView.setText("注册");
		// getDialogForm2 null-checks this because onDestroy clears it while callbacks may still
		// arrive.
		customDialog = new CustomDialog(this);
	}

	protected void startProcessBar() {
		proDialog = new AlertDialog.Builder(this).create();
		// Not cancelable, so Back cannot hide the spinner while the request is pending; only the
		// callback or onDestroy dismisses it.
		proDialog.setCancelable(false);
		proDialog.show();
		// The content view is replaced after show(), so the dialog displays the custom progress
		// layout instead of a default alert body.
		proDialog.getWindow().setContentView(R.layout.progress_dialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (proDialog != null) {
			proDialog.dismiss();
		}
		proDialog = null;
		customDialog = null;
	}

	/*
	 * 监听用户协议页面的返回参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and the super call is made only in that branch; a true
		// "agree" extra ticks the box, which fires the checkbox listener and enables the button,
		// while false leaves it unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PROTOCAL_REQUEST_CODE:
				if (data != null) {
					Boolean agreeFlag = data.getExtras().getBoolean("agree");
					if (agreeFlag) {
						agreementCheckBox.setChecked(true);
					}
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void OnClickListener() {
		//返回
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();//销毁该页面

			}
		});
		//协议选择
		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unticking sets agreed to false, greys the button and disables it; ticking
				// restores the white-on-selector style and enables it.
				if (isChecked) {
					agreed = true;
					xiayibu.setTextColor(getResources().getColor(
							R.color.color_white));
					xiayibu.setBackgroundResource(R.drawable.btn_register_selector);
				} else {
					agreed = false;
					xiayibu.setBackgroundResource(R.drawable.login_login_button_selected);
					xiayibu.setTextColor(getResources().getColor(
							R.color.text_color_light_gray));
				}
				xiayibu.setEnabled(agreed);
			}
		});

		yonghuxieyi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//jump to agreement page
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, AgreementActivity.class);//AgreementActivity 协议页面
				// The agreement page reports back through onActivityResult under this request
				// code.
				startActivityForResult(intent, PROTOCAL_REQUEST_CODE);
			}
		});
		xiayibu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				phonenumstr = phonenum.getText().toString();//手机号码
				phonepwdstr = phonepwd.getText().toString();//用户密码
				String confrimPwdStr = comfrimPwdEditText.getText().toString();//确认密码

				if (!agreed) {
					getDialogForm2("提示", "请同意用户使用协议");
				}
				// Checks run in order and only the first failure shows a toast. For example,
				// "12345" fails the length test, and "12012345678" has 11 characters but fails the
				// pattern, so both get the same message. A password must be 6 to 32 characters.
				if (phonenumstr == null || phonenumstr.length() != 11) {
					displayErrNotifyToast(getString(R.string.exception0001));
				} else if (!isPhoneNumber(phonenumstr)) {
					displayErrNotifyToast(getString(R.string.exception0001));
				} else if (phonepwdstr == null || phonepwdstr.length() < 6 || phonepwdstr.length()>32) {
					displayErrNotifyToast("请正确输入密码");
				}else if(confrimPwdStr == null){
					displayErrNotifyToast("请正确输入确认密码");
				}else if(confrimPwdStr != null && !confrimPwdStr.equals(phonepwdstr)){
					// A confirmation that differs and is blank or only spaces asks for the
					// confirmation again; any other mismatch reports that the two passwords
					// differ.
					if (!confrimPwdStr.trim().equals("")) {
						displayErrNotifyToast("两次密码不匹配");
					} else {
						displayErrNotifyToast("请正确输入确认密码");
					}
				}else if (getnet()) {// 判断网络是否连通
					startProcessBar();//显示进度窗口
					
					// regAccount takes the password first and the phone number second.
					UserManager.getInstance(getApplicationContext()).regAccount(phonepwdstr, phonenumstr, new UserManager.UserStatusInterface()  {
						
						@Override
						public void serviceStatus(int status, String data) {
							// onDestroy cleared the dialogs: the screen is gone
							if (proDialog == null) {
								return;
							}
							proDialog.dismiss();
							// Status 0 means success, 1 and 3 mean the number is already
							// registered (confirm closes this screen), 4 means invalid input, 5
							// means offline, and any other code is a generic failure.
							if (status == 0) {
								customDialog.showDialogFormTwo("注册成功",
										"你的手机："
												+ phonenumstr
												+ "\n将收到短信验证，请注意查收！",
										new CustomDialog.OnFormTwoCallBack() {

											@Override
											public void onConfirm() {
												customDialog.dismissDislog();
												// Confirming success opens ActiveAccountActivity
												// with the phone number and TO_LOGIN_PAGE as
												// destination, then closes this screen.
												Intent myIntent = new Intent();
												myIntent.setClass(RegisterActivity.this, ActiveAccountActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString(UserConstant.USER_PHONE_NUM, phonenumstr);
												bundle.putInt(UserConstant.WHERE_TO_GO, UserConstant.TO_LOGIN_PAGE);
												myIntent.putExtras(bundle);
												startActivity(myIntent);
												finish();
											}
										});
							}else if (status == 1) {
								/* 返回1已经注册 */
								getDialogForm1("提示", "该手机号已经注册，是否登录");
							} else if (status == 3) {
								/* 返回3已经注册 */
								getDialogForm1("提示", "该手机号已经注册，是否登录");
							} else if (status == 4) {
								/* 返回4手机号和密码不合法 */
								getDialogForm2("提示", "请正确输入手机号和密码，请重新输入");
							} else if (status == 5) {
								/* 返回5断网 */
								getDialogForm2("提示", "当前网络不可用，请查看网络连接");
							} else {
								/* 其他返回值：注册失败 */
								getDialogForm2("提示", "注册失败，请稍后再试");
							}
							LogUtil.E("register", status + "");
							
						}
					});
				} else {// 断网
					getDialogForm2("提示", "当前网络不可用，请查看网络连接");

				}

			}
		});
	}
	
	/**
	 * 显示错误提示窗
	 * @param log
	 */
	private void displayErrNotifyToast(String log) {
		// Uses the application context so the toast does not hold a reference to this activity.
		SingleToast.showToast(
				this.getApplicationContext(), log, Toast.LENGTH_SHORT);
	}
	

	protected boolean getnet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network is active, for example in airplane
		// mode, and that case falls through to false.
		NetworkInfo netinfo = cm.getActiveNetworkInfo();

		if (netinfo != null && netinfo.isConnected()) {

			LogUtil.E("register", "register net is used");

			return true;
		} else {
			LogUtil.E("register", "register net  is not used");
			return false;
		}
	}

	protected void getmyDialog(String content, String title) {
		// Arguments come in content-then-title order. The "继续" button closes the dialog and opens
		// ActiveAccountActivity with the same extras as a successful registration.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.register_dialog);

		mydialogTitletext = (TextView) myDialog.getWindow().findViewById(
				R.id.dailogmessagetitle);
		mydialogTitletext.setText(title);
		mydialogContenttext = (TextView) myDialog.getWindow().findViewById(
				R.id.dailogmessageContent);
		mydialogContenttext.setText(content);

		mydialogReturnbutton = (Button) myDialog.getWindow().findViewById(
				R.id.button_yes_dialog);// 继续
		mydialogReturnbutton.setText("继续");
		mydialogReturnbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this,
						ActiveAccountActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(UserConstant.USER_PHONE_NUM, phonenumstr);
				bundle.putInt(UserConstant.WHERE_TO_GO, UserConstant.TO_LOGIN_PAGE);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();

			}
		});
	}

	private void FindViewById() {
		titleTextView = (TextView) findViewById(R.id.title_text);
		fanhui = (ImageButton) findViewById(R.id.title_back);
		xiayibu = (Button) findViewById(R.id.register_xiayibu);
		phonenum = (EditText) findViewById(R.id.register_shoujihaoma);
		phonepwd = (EditText) findViewById(R.id.register_mima);
		comfrimPwdEditText = (EditText) findViewById(R.id.register_querenmima);
		yonghuxieyi = (TextView) findViewById(R.id.activeaccount_yonghuxieyi);
		agreementCheckBox = (CheckBox) findViewById(R.id.activeaccount_checkboxid);
		// The checkbox listener is not attached yet, so setting the initial checked state here
		// does not restyle the button.
		xiayibu.setEnabled(agreed);
		agreementCheckBox.setChecked(agreed);
	}

	private void getDialogForm2(String titleString, String infoString) {
		// Single-button info dialog; it shows nothing once onDestroy has nulled customDialog.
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

	private void getDialogForm1(String titleString, String infoString) {
		// Two-button dialog: confirm closes this screen as well as the dialog, and cancel only
		// closes the dialog so the user can edit the form.
		customDialog.showDialogFormOne(titleString, infoString,
				new CustomDialog.OnFormOneCallBack() {
					@Override
					public void onConfirm() {
						customDialog.dismissDislog();
						finish();
					}

					@Override
					public void onCancle() {
						customDialog.dismissDislog();
					}
				});
	}

	private boolean isPhoneNumber(String phoneNumber) {
		// Exactly 11 digits, starting with 1, with 3, 4, 5, 7 or 8 as the second digit.
		// "13812345678" matches and "16012345678" does not; with both anchors, find() accepts only
		// a whole-string match.
		String regExp = "^[1][34578][0-9]{9}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phoneNumber);
		return m.find();
	}

	/**
	 * 按键事件不做处理
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event to the default handling.
		return false;
	}

}
