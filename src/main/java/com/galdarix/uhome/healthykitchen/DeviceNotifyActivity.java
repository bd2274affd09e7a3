/*
 * Lets the user turn kitchen-device notification switches on or off, and keeps each choice both in
 * a static Constant field and in a shared-preferences file. onCreate binds the views, then
 * initView copies the stored booleans into the Constant fields and onto the switches. Each switch
 * listener writes its new state back to its Constant field. onPause saves all four fields to
 * preferences, so any change is stored when the screen is left.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.utils.WiperSwitch;

public class DeviceNotifyActivity extends Activity implements View.OnClickListener {
	
	private TextView titleTextView;
	private ImageButton titleBackButton;
	/**
	 * Switch bound to the auto_disinfect view id; it shows and sets Constant.NOTIFY_DC_AUTO_OPEN.
	 */
	private WiperSwitch DCAutoOpen;
	private WiperSwitch gasDry;
	private WiperSwitch gasShutDown;
	private WiperSwitch RHAutoClean;
	private Context mContext;
	
	/**
	 * Row containers and their underline views, which findView hides in groups according to the
	 * devices the user has.
	 */
	private LinearLayout NotifyCookerLL;
	private View NotifyCookerUL;
	private RelativeLayout NotifyCookerDry;
	private View NotifyCookerDryUL;
	private RelativeLayout NotifyCookerFlameoutRL;
	private View NotifyCookerFlameoutUL;
	private LinearLayout NotifyRHLL;
	private View NotifyRHUL;
	private RelativeLayout NotifyRHRL;
	private View NotifyRHRLUL;
	private LinearLayout NotifyDisinfectLL;
	private View NotifyDisinfectUL;
	private RelativeLayout NotifyDisinfectRL;
	private View NotifyDisinfectRLUL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.device_notify_2);
		// findView must run before initView, which reads and sets the switches that findView
		// binds.
		findView();
		initView();
		clickListener();
	}
	private void clickListener() 
	{
		titleBackButton.setOnClickListener(this);
	}
	private void initView() 
	{
		titleTextView.setText("通知");
		// The stored choices are loaded into the shared static fields first, so the switches start
		// from the saved values.
		Constant.NOTIFY_DC_AUTO_OPEN = SharedPreferencesUtil.getBooleanPreference(mContext, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_DC_AUTO);
		Constant.NOTIFY_GAS_STOVE_DRY = SharedPreferencesUtil.getBooleanPreference(mContext, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_GAS_DRY);
		Constant.NOTIFY_GAS_STOVE_SHUT_DOWN = SharedPreferencesUtil.getBooleanPreference(mContext, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_GAS_SHUT_DOWN);
		Constant.NOTIFY_RH_AUTO_CLEAN = SharedPreferencesUtil.getBooleanPreference(mContext, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_RH_AUTO_CLEAN);
		DCAutoOpen.setChecked(Constant.NOTIFY_DC_AUTO_OPEN);
		gasShutDown.setChecked(Constant.NOTIFY_GAS_STOVE_SHUT_DOWN);
		gasDry.setChecked(Constant.NOTIFY_GAS_STOVE_DRY);
		RHAutoClean.setChecked(Constant.NOTIFY_RH_AUTO_CLEAN);
		// Listeners are attached after setChecked, so only changes made after loading go through
		// them. Each one only updates its Constant field, and nothing is written to preferences
		// until onPause.
		gasShutDown.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				Constant.NOTIFY_GAS_STOVE_SHUT_DOWN = checkState;
			}
		});
		gasDry.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				Constant.NOTIFY_GAS_STOVE_DRY = checkState;
			}
		});
		DCAutoOpen.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				Constant.NOTIFY_DC_AUTO_OPEN = checkState;
			}
		});
		RHAutoClean.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				Constant.NOTIFY_RH_AUTO_CLEAN = checkState;
			}
		});
	}
	private void findView() 
	{
		titleTextView = (TextView) findViewById(R.id.title_text);
		titleBackButton = (ImageButton) findViewById(R.id.title_back);
		DCAutoOpen = (WiperSwitch) findViewById(R.id.device_notify_auto_disinfect_switch);
		gasDry = (WiperSwitch) findViewById(R.id.device_notify_cooker_dry_switch);
		gasShutDown = (WiperSwitch) findViewById(R.id.device_notify_cooker_flameout_switch);
		RHAutoClean = (WiperSwitch) findViewById(R.id.device_notify_auto_rh_switch);
		NotifyCookerLL = (LinearLayout) findViewById(R.id.device_notify_cooker);
		NotifyCookerUL = findViewById(R.id.device_notify_cooker_underline);
		NotifyCookerDry = (RelativeLayout) findViewById(R.id.device_notify_cooker_rl);
		NotifyCookerDryUL = findViewById(R.id.device_notify_cooker_dry_underline);
		NotifyCookerFlameoutRL = (RelativeLayout) findViewById(R.id.device_notify_cooker_flameout_rl);
		NotifyCookerFlameoutUL = findViewById(R.id.device_notify_cooker_flameout_underline);
		NotifyRHLL = (LinearLayout) findViewById(R.id.device_notify_rh);
		NotifyRHUL = findViewById(R.id.device_notify_rh_underline);
		NotifyRHRL = (RelativeLayout) findViewById(R.id.device_notify_rh_rl);
		NotifyRHRLUL = findViewById(R.id.device_notify_auto_rh_underline);
		NotifyDisinfectLL = (LinearLayout) findViewById(R.id.device_notify_disinfect);
		NotifyDisinfectUL = findViewById(R.id.device_notify_disinfect_underline);
		NotifyDisinfectRL = (RelativeLayout) findViewById(R.id.device_notify_disinfect_rl);
		NotifyDisinfectRLUL = findViewById(R.id.device_notify_auto_disinfect_underline);
		
		// The RH rows are hidden for every user, so RHAutoClean is never shown, although its value
		// is still loaded and saved.
		NotifyRHLL.setVisibility(View.GONE);
		NotifyRHUL.setVisibility(View.GONE);
		NotifyRHRL.setVisibility(View.GONE);
		NotifyRHRLUL.setVisibility(View.GONE);
		
		// Null and empty both count as having no gas stove MAC. Then all six cooker views, headers
		// and underlines alike, are taken out of the layout with GONE.
		if(Constant.userInfo.getGasMacString() == null || Constant.userInfo.getGasMacString().equals(""))
		{
			NotifyCookerLL.setVisibility(View.GONE);
			NotifyCookerUL.setVisibility(View.GONE);
			NotifyCookerDry.setVisibility(View.GONE);
			NotifyCookerDryUL.setVisibility(View.GONE);
			NotifyCookerFlameoutRL.setVisibility(View.GONE);
			NotifyCookerFlameoutUL.setVisibility(View.GONE);
		}
		// The same rule hides the four disinfect views when the user info holds no DC MAC string.
		if(Constant.userInfo.getDCMacString() == null || Constant.userInfo.getDCMacString().equals(""))
		{
			NotifyDisinfectLL.setVisibility(View.GONE);
			NotifyDisinfectUL.setVisibility(View.GONE);
			NotifyDisinfectRL.setVisibility(View.GONE);
			NotifyDisinfectRLUL.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Writes the four static fields back under the same keys initView read, so leaving the
		// screen by any route keeps the current switch states.
		SharedPreferencesUtil.savePreference(mContext, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_GAS_SHUT_DOWN, Constant.NOTIFY_GAS_STOVE_SHUT_DOWN);
		SharedPreferencesUtil.savePreference(mContext, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_GAS_DRY, Constant.NOTIFY_GAS_STOVE_DRY);
		SharedPreferencesUtil.savePreference(mContext, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_DC_AUTO, Constant.NOTIFY_DC_AUTO_OPEN);
		SharedPreferencesUtil.savePreference(mContext, SharedConstant.NOTIFY_SP_NAME, SharedConstant.NOTIFY_SP_RH_AUTO_CLEAN, Constant.NOTIFY_RH_AUTO_CLEAN);
		MobEvent.onPause(this);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		MobEvent.onResume(this);
	}
	/**
	 * Only the title back button is registered with this listener. It closes the screen, which
	 * leads to onPause and the save.
	 */
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.title_back:
				finish();
				break;
	
			default:
				break;
		}
	}
}
