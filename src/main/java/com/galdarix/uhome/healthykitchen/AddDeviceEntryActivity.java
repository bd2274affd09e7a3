/*
 * Entry screen of the device-binding flow: its add area opens ActiveDeviceActivity, and leaving by
 * the title back button or the back key first asks for confirmation. The exit target depends on
 * the "from" extra read in onCreate. "login" cancels UserManager's automatic login, stores the
 * no-upgrade value in the app configuration preferences and opens LoginActivity. "sysSetting"
 * opens SysSettingActivity. Any other value, including a missing extra, asks MyApplication to
 * finish DCOnlyHomePage, opens a fresh one and finishes this screen. The two exit paths repeat the
 * same callback logic, so a change to one must be copied to the other.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.uhome.healthykitchen.content.CustomDialog;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.utils.MyApplication;

public class AddDeviceEntryActivity extends Activity {
	private LinearLayout addDevice;
	private CustomDialog customDialog;
	private TextView title_text;
	private ImageButton title_back;
	private String fromWhichActivity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_device_entry);
		MyApplication.getInstance().addActivity(this);
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, fromWhichActivity stays null, which selects the home-page branch in the
		// exit dialogs.
		if (bundle != null) {
			fromWhichActivity = bundle.getString("from");
		}
		Log.e("Josen", "fromWhichActivity:  " + fromWhichActivity);
		customDialog = new CustomDialog(this);

		title_text = (TextView) this.findViewById(R.id.title_text);
		title_back = (ImageButton) this.findViewById(R.id.title_back);
		title_text.setText("添加设备");
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("Josen", "11");
				customDialog.showDialogFormOne("提示", "确定退出绑定流程",
						new CustomDialog.OnFormOneCallBack() {

							@Override
							public void onConfirm() {
								// Only the final else branch finishes this entry screen; the login
								// and sysSetting branches start their target and leave this screen
								// on the stack.
								if ("login".equals(fromWhichActivity)) {
									Log.e("Josen", "12");
									// 取消调用用户管理体系自动登录
									UserManager userManager = UserManager
											.getInstance(getApplicationContext());
									userManager.cancelAuto();
									SharedPreferencesUtil.savePreference(
											getApplicationContext(),
											SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
											SharedConstant.APP_SP_UPGRADE,
											SharedConstant.APP_SP_NO_UPGRADE);

									Intent intent = new Intent(
											AddDeviceEntryActivity.this,
											LoginActivity.class);
									startActivity(intent);

								}else if("sysSetting".equals(fromWhichActivity)){
									Log.e("Josen", "13");
									Intent sysSettingIntent = new Intent(AddDeviceEntryActivity.this, SysSettingActivity.class);
									startActivity(sysSettingIntent);

								}
								else {
									Log.e("Josen", "14");
									MyApplication.getInstance().finishActivity(DCOnlyHomePage.class);
									Intent intent = new Intent(
											AddDeviceEntryActivity.this,
											DCOnlyHomePage.class);
									startActivity(intent);
									AddDeviceEntryActivity.this.finish();
								}
								// Reached after every branch, so the dialog closes once navigation
								// has started.
								customDialog.dismissDislog();
							}

							@Override
							public void onCancle() {
								customDialog.dismissDislog();
							}
						});
			}
		});

		addDevice = (LinearLayout) findViewById(R.id.add_device_entry_add_linear);
		addDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddDeviceEntryActivity.this,
						ActiveDeviceActivity.class);
				startActivity(intent);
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
	/**
	 * 按键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("Josen", "11111");
		// Only a back key-down opens the dialog. The method returns false for every key and never
		// calls the superclass, so no default back handling runs from here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			customDialog.showDialogFormOne("提示", "确定退出绑定流程",
					new CustomDialog.OnFormOneCallBack() {

						@Override
						public void onConfirm() {
							if ("login".equals(fromWhichActivity)) {
								Log.e("Josen", "2");
								// 取消调用用户管理体系自动登录
								UserManager userManager = UserManager
										.getInstance(getApplicationContext());
								userManager.cancelAuto();
								SharedPreferencesUtil.savePreference(
										getApplicationContext(),
										SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
										SharedConstant.APP_SP_UPGRADE,
										SharedConstant.APP_SP_NO_UPGRADE);

								Intent intent = new Intent(
										AddDeviceEntryActivity.this,
										LoginActivity.class);
								startActivity(intent);
							} else if("sysSetting".equals(fromWhichActivity)){
								Intent sysSettingIntent = new Intent(AddDeviceEntryActivity.this, SysSettingActivity.class);
								startActivity(sysSettingIntent);

							}
							else {
								Log.e("Josen", "3");
								MyApplication.getInstance().finishActivity(DCOnlyHomePage.class);
								Intent intent = new Intent(
										AddDeviceEntryActivity.this,
										DCOnlyHomePage.class);
								startActivity(intent);
								AddDeviceEntryActivity.this.finish();
							}
							// Same dismissal as in the title-back callback, after whichever
							// navigation branch ran.
							customDialog.dismissDislog();
						}

						@Override
						public void onCancle() {
							customDialog.dismissDislog();
						}
					});
		}
		return false;
	}
}
