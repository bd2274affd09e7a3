/*
 * Shows the About screen: the title, the installed version name, and rows for an upgrade check,
 * help and the guide pages. onCreate binds the views, fills them and attaches this activity as
 * click listener. It then asks InformationService for the server's upgrade info and shows a
 * new-version badge when the server's version number exceeds the installed versionCode. Tapping
 * the version row repeats that query but acts on it. If newer, it stores the upgrade flag and
 * download URL in shared preferences and starts UpdateManager; otherwise it records that no
 * upgrade is pending and tells the user. Both checks share appVersion, which each refreshes before
 * querying.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.infomation.remote.InformationService;
import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.upgrade.UpdateManager;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.SingleToast;

import java.util.HashMap;
import java.util.List;

public class AboutUsManageActivity extends Activity   implements View.OnClickListener{
	
	private static String TAG = "AboutUsManageActivity";
	/**
	 * -1 marks an unknown version; both checks skip the server query unless the value is positive.
	 */
	private int appVersion = -1;
	
	private TextView titleTextView;
	private ImageButton titleBackButton;
	private RelativeLayout versionCheck;
	private RelativeLayout useHelp;
	private RelativeLayout guidePage;
	private TextView currentVersion;
	private ImageView newVersionIcon;

	private String upgradeFlag = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_us_manege);
		// findView must run first, because initView, clickListener and the version callback use
		// the view fields it fills.
		this.findView();
		this.initView();
		this.clickListener();
		this.checkVersion();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobEvent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		
		MobEvent.onPause(this);
	}
	private void clickListener(){
		titleBackButton.setOnClickListener(this);
		versionCheck.setOnClickListener(this);
		useHelp.setOnClickListener(this);
		guidePage.setOnClickListener(this);
	}
	private void initView(){
		// Sets the title to "About us". The version text is "版本号" (version number) followed by
		// versionName, and stays unset if the package lookup fails.
		titleTextView.setText("关于我们");
		
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			currentVersion.setText("版本号" +packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
	}
	
	private void findView(){
		titleTextView = (TextView)findViewById(R.id.title_text);
		titleBackButton = (ImageButton)findViewById(R.id.title_back);
		versionCheck = (RelativeLayout)findViewById(R.id.aboutUS_version);
		useHelp = (RelativeLayout)findViewById(R.id.aboutUS_help);
		guidePage = (RelativeLayout)findViewById(R.id.aboutUs_welcome);
		currentVersion = (TextView)findViewById(R.id.about_us_current_version);
		newVersionIcon = (ImageView)findViewById(R.id.about_us_version_new);
	}
	
	@Override
	public void onClick(View v) {
		// Back closes the screen, the version row runs the interactive upgrade check, and the help
		// and welcome rows open their activities.
		switch(v.getId()){
		case R.id.title_back:
			this.finish();
			break;
		case R.id.aboutUS_version:
			upgradeMySelf();
			break;
		case R.id.aboutUS_help:
			Intent intentH = new Intent(this, Instructions.class);
			startActivity(intentH);
			break;
		case R.id.aboutUs_welcome:
			Intent intentW = new Intent(this, GuideActivity.class);
			startActivity(intentW);
			break;
		default:
			break;
		}
	}
	
	private void upgradeMySelf(){
		
		try {
            // The versionCode is read again on each tap, before the query is sent.
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.W(TAG, "Get Version Num Fail");
            appVersion = -1;
            e.printStackTrace();
        }

		if(appVersion > 0){
			
			InformationService info = new InformationService();
			info.gainUpgradeInfo(getApplicationContext(), new QueryFeedBackInterFace(){
	
				@Override
				public void serviceStatusAndData(int serviceStatus,
							HashMap<String, String> serviceData) {
					// Status 0 is treated as success; any other status shows "访问服务器失败" (failed to
					// reach the server).
					if (serviceStatus == 0){
						try{
							// Example: with installed versionCode 12, a server version " 13" trims
							// to 13 and takes the upgrade branch, while "12" or "11" takes the
							// up-to-date branch. A non-numeric value only logs, leaving
							// preferences untouched and showing no toast.
							String ver = serviceData.get("version").toString();
							if(Integer.parseInt(ver.trim()) > appVersion){
								// Saves APP_SP_UPGRADE_NOW and the server URL in the app
								// configuration file; UpdateManager receives the same URL.
								SharedPreferencesUtil.savePreference(getApplicationContext(), 
		                                SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
		                                SharedConstant.APP_SP_UPGRADE, 
		                                SharedConstant.APP_SP_UPGRADE_NOW);
								SharedPreferencesUtil.savePreference(getApplicationContext(), 
		                                SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
		                                SharedConstant.APP_SP_UPGRADE_URL, 
		                                serviceData.get("url").toString());
								
								UpdateManager updateManager = new UpdateManager(AboutUsManageActivity.this , serviceData.get("url").toString());
								
								updateManager.checkUpdateInfo(0,0);
							}else{
		    					// Resets the stored URL to an empty string along with the
		    					// no-upgrade flag, then shows "当前已是最新版本" (already the latest
		    					// version).
		    					SharedPreferencesUtil.savePreference(getApplicationContext(), 
			                               SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
			                               SharedConstant.APP_SP_UPGRADE, 
			                               SharedConstant.APP_SP_NO_UPGRADE);
		    					SharedPreferencesUtil.savePreference(getApplicationContext(), 
			                               SharedConstant.APP_SP_CONFIGATION_FILE_NAME, 
			                               SharedConstant.APP_SP_UPGRADE_URL, 
			                               "");
	    					SingleToast.showToast(getApplicationContext(), "当前已是最新版本", Toast.LENGTH_SHORT);
							}
						}catch(NumberFormatException e1){
							LogUtil.E(TAG, "Err Version of Service");
						}
					}else{
						SingleToast.showToast(getApplicationContext(), "访问服务器失败", Toast.LENGTH_SHORT);
					}
				}

				// Only the map-data callback is acted on; the list and status-only callbacks do
				// nothing.
				@Override
				public void serviceStatusAndListMapData(int status,
						List<HashMap<String, String>> listData) {
					
				}

				@Override
				public void serviceStatus(int serviceStatus) {
					
				}} );

		}
	}
	
	/**
	 * Silent startup variant: it only reveals the badge, and writes no preferences and shows no
	 * toast on failure or when the app is up to date.
	 */
	private void checkVersion(){
		
		try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.W(TAG, "Get Version Num Fail");
            appVersion = -1;
            e.printStackTrace();
        }

		if(appVersion > 0){
			
			InformationService info = new InformationService();
			info.gainUpgradeInfo(getApplicationContext(), new QueryFeedBackInterFace(){
	
				@Override
				public void serviceStatusAndData(int serviceStatus,
							HashMap<String, String> serviceData) {
					if (serviceStatus == 0){
						try{
							String ver = serviceData.get("version").toString();
							if(Integer.parseInt(ver.trim()) > appVersion){
								// The badge is only ever made visible here; its initial visibility
								// comes from the layout.
								newVersionIcon.setVisibility(View.VISIBLE);
							}
						}catch(NumberFormatException e1){
							LogUtil.E(TAG, "Err Version of Service");
						}
						
					}
				}

				@Override
				public void serviceStatusAndListMapData(int status,
						List<HashMap<String, String>> listData) {
					
				}

				@Override
				public void serviceStatus(int status) {
					
				}} );

		}
	}
}
