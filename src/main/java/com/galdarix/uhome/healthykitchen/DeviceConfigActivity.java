/*
 * Wi-Fi setup screen for a kitchen appliance: it shows the phone's current SSID, takes a password
 * and, on start, passes both to DeviceManager.addDevice while a non-cancelable 90-second countdown
 * dialog runs. The countdown and the config callbacks race to end the wait. Message 2 from the
 * timer, or a failure callback, opens DeviceConfigFailedActivity, and a success callback opens
 * DeviceConfigSuccessActivity. A receiver registered in onResume and removed in onPause keeps the
 * SSID label current. Constant.userInfo is shared global state that is reloaded from UserManager
 * wherever it is found null.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.uhome.constant.Constant;
import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.DeviceManager;
import com.galdarix.uhome.devicemanagement.ResultHandler;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.usermanagement.UserManager;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.MyApplication;
import com.galdarix.uhome.utils.SingleToast;
import com.galdarix.uhome.utils.TimerUtil;

import java.util.HashMap;

public class DeviceConfigActivity extends Activity {
    private EditText wifiPwd;
    private TextView startConfig, counting;
    private TextView wifiPwdType, title_text, settingWifiTv;
    private ImageButton title_back;
    private AlertDialog countingDialog = null;
    /**
     * Starting value of the countdown in seconds. It is passed to each new TimerUtil and shown as
     * the first label, "90秒".
     */
    private int totalCount = 90;
    private TimerUtil timer;
    private TextView wifiSsid;
    private WifiStatusChangeReceiver wifiStatusChangeReceiver;
    private IntentFilter intentFilter;
    /**
     * SSID shown on screen. onResume and the Wi-Fi receiver both rewrite it.
     */
    private String ssid = "";

    private String TAG = "DeviceConfigActivity";

    /**
     * Given to TimerUtil in getConfigCountingDialog. Message 0 carries the remaining seconds as an
     * Integer in obj, and message 2 marks the end of the countdown. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // 倒计时刷新
                int count = (Integer) msg.obj;
                counting.setText(String.valueOf(count) + "秒");
                break;
            case 2:
                // 倒计时结束，视为配置失败
                timer.stopTimer();
                countingDialog.dismiss();
                // Reload the user if the global was cleared during the wait, so the flag update
                // below has an object to act on.
                if (Constant.userInfo == null) {
                    Constant.mUserManager = UserManager.getInstance(getApplicationContext());
                    Constant.userInfo = Constant.mUserManager.getUser();
                }
                // Clearing the configuring flag here is what lets a later attempt start from a
                // non-configuring state after a timeout.
                Constant.userInfo.setIsConfiging(false);
                LogUtil.D("config_device","enter the counting finish");
                LogUtil.D("config_device","enter the counting finish");
                Intent intent = new Intent(DeviceConfigActivity.this,
                        DeviceConfigFailedActivity.class);
                startActivity(intent);
                break;
            default:
                break;
            }
        };
    };
    /**
     * Registering with MyApplication is what lets DeviceConfigFailedActivity and
     * DeviceConfigSuccessActivity finish this screen later through
     * finishActivity(DeviceConfigActivity.class).
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_config);
        if(Constant.userInfo == null){
            Constant.mUserManager = UserManager.getInstance(getApplicationContext());
            Constant.userInfo = Constant.mUserManager.getUser();
        }

        initViews();
        MyApplication.getInstance().addActivity(this);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // edit占位信息比字体要大 解决方案如下

        SpannableString ss = new SpannableString("请输入WIFI密码");
        // AbsoluteSizeSpan这个可以设置字体大小(参数一：int size 字体大小 参数二：boolean dip
        // 是否使用dip为字体大小单位)
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The hint gets a copy of the spanned text, so the 15dip size set above applies to the
        // whole hint.
        wifiPwd.setHint(new SpannableString(ss));
        startConfig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.D("bindDevice", "btn click");
                // Configuration needs a connected Wi-Fi network. Without one, only a toast appears
                // and no dialog or timer is created.
                if(!isWifiActive(getApplicationContext())){
                    SingleToast.showToast(getApplicationContext(), "请进行网络设置", Toast.LENGTH_SHORT);
                }else{
                    // When the user is null, it is reloaded and setup goes on without the
                    // getIsDCAdded check. When the user exists but getIsDCAdded() is null, the
                    // click returns silently.
                    if(Constant.userInfo == null){
                        LogUtil.D("timch", "why Constant.userInfo null !!!!!!!!!");
                        Constant.mUserManager = UserManager.getInstance(getApplicationContext());
                        Constant.userInfo = Constant.mUserManager.getUser();
                    }else if(Constant.userInfo.getIsDCAdded()==null){
                        LogUtil.D("timch", "why Constant.userInfo.getIsDCAdded null !!!!!!!!!");
                        return;
                    }
                    // The SSID comes from the label, not from a fresh query. If the SSID could not
                    // be read, the label holds "unkown", and its 6 characters pass the length
                    // check below.
                    String config_ssid = wifiSsid.getText().toString();
                    String config_pwd = wifiPwd.getText().toString();
                    // Only the SSID length is checked, inclusive of 2 and 31. For example, "A" (1)
                    // is rejected and a 31-character name is accepted. The password is sent with
                    // no check, even when empty.
                    if(config_ssid.length() >=2 && config_ssid.length() <= 31){
                        // The dialog and timer are created before addDevice, so the callbacks
                        // below can rely on timer and countingDialog being set.
                        getConfigCountingDialog();
                        LogUtil.D(TAG, "config_pwd length:" + config_pwd.length());
                        DeviceManager.getInstance(getApplicationContext()).addDevice(DeviceConfigActivity.this,
                                config_ssid, config_pwd, new ResultHandler() {

                            @Override
                            public void deviceconfigSuccess(int type) {
                                LogUtil.D("config_device", "enter the deviceconfigSuccess,type is:" + type);
                                // Stop the countdown before leaving, so the timeout path does not
                                // also open the failure screen.
                                timer.stopTimer();
                                countingDialog.dismiss();
                                LogUtil.D("config_device", "enter " + type);
                                Intent intent = new Intent(DeviceConfigActivity.this,
                                        DeviceConfigSuccessActivity.class);
                                // DeviceConfigSuccessActivity reads this "configtype" extra to
                                // choose the device label and the stored MAC key.
                                intent.putExtra("configtype", type);
                                startActivity(intent);
                            }

                            @Override
                            public void deviceconfigFailed(int type, int errCode) {
                                // In DC-only builds only a DC_TYPE failure ends the wait. Failures
                                // of other types are ignored, and the countdown keeps running
                                // until success or timeout.
                                if (Constant.VERSION_DC_ONLY) {
                                    if (type == DeviceConstant.DC_TYPE) {
                                        timer.stopTimer();
                                        countingDialog.dismiss();
                                        LogUtil.D("config_device", "enter the dc only config failed");
                                        Intent intent = new Intent(DeviceConfigActivity.this,
                                                DeviceConfigFailedActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (countingDialog.isShowing()) {
                                    // DEVICE_CONFIG_FAILED may reach more than one of the three receivers: only the first ends the wait
                                    timer.stopTimer();
                                    countingDialog.dismiss();
                                    LogUtil.D("config_device", "enter config failed");
                                    Intent intent = new Intent(DeviceConfigActivity.this,
                                            DeviceConfigFailedActivity.class);
                                    startActivity(intent);
                                }
                            }

                            // Only the two config callbacks do anything here. The other
                            // ResultHandler methods are left empty.
                            @Override
                            public void deviceDCInfo(HashMap<Integer, Integer> data) {
                            }

                            @Override
                            public void deviceRHInfo(HashMap<Integer, Integer> data) {
                            }

                            @Override
                            public void deviceDelResult(boolean ret) {
                            }

                            @Override
                            public void renameDeviceResult(boolean result) {
                            }

                            @Override
                            public void getDeviceListResult(boolean result) {
                            }
                        });
                    }else{
                        SingleToast.showToast(getApplicationContext(), "SSID长度应为2~31位", Toast.LENGTH_SHORT);
                    }
                    
                }

            }
        });
    }

    /**
     * Besides finding the views, this colours the words "网络设置" inside the tip text.
     */
    private void initViews() {
        wifiPwd = (EditText) findViewById(R.id.device_config_wifi_pwd);
        wifiPwdType = (TextView) findViewById(R.id.device_config_show_pwd);
        startConfig = (TextView) findViewById(R.id.device_config_start_config);
        title_text = (TextView) findViewById(R.id.title_text);
        title_back = (ImageButton) findViewById(R.id.title_back);
        title_text.setText("设备配置");
        wifiSsid = (TextView) findViewById(R.id.device_config_wifi_ssid);
        settingWifiTv = (TextView) findViewById(R.id.device_config_tips);
        String str = "如果要切换网络，请到网络设置界面进行切换";
        // In the tip string, "网络设置" first appears at index 10 ("网络" at index 5 is followed by
        // "，"). So fstart = 10 and fend = 10 + 4 = 14, and the span covers exactly those four
        // characters.
        int fstart=str.indexOf("网络设置");  
        int fend=fstart+"网络设置".length();  
        SpannableStringBuilder style=new SpannableStringBuilder(str);  
        style.setSpan(new ForegroundColorSpan(0xFF2FADFF),fstart,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        settingWifiTv.setText(style);
    }

    /**
     * Each call makes a new dialog and a new TimerUtil and replaces the fields, so the callbacks
     * and handler act on the latest attempt.
     */
    private void getConfigCountingDialog() {
        countingDialog = new AlertDialog.Builder(this).create();
        countingDialog.getWindow().setGravity(Gravity.CENTER);
        countingDialog.show();
        // The custom layout is set on the window after show(), replacing the AlertDialog's default
        // content.
        countingDialog.getWindow().setContentView(
                R.layout.device_config_counting_dialog);
        // Not cancelable, so only the timer's end, a config callback or onDestroy dismisses it.
        countingDialog.setCancelable(false);
        // The countdown label lives in the dialog's layout, so it must be looked up on the dialog
        // after its content is set.
        counting = (TextView)countingDialog.findViewById(R.id.device_config_counting_text);
        timer = new TimerUtil(handler, totalCount);
        counting.setText(String.valueOf(totalCount) + "秒");
        timer.startTimer();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Constant.userInfo == null){
            Constant.mUserManager = UserManager.getInstance(getApplicationContext());
            Constant.userInfo = Constant.mUserManager.getUser();
        }
        // A new receiver is registered on every resume and removed in onPause, so each
        // registration has exactly one matching unregister.
        intentFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
        wifiStatusChangeReceiver = new WifiStatusChangeReceiver();
        registerReceiver(wifiStatusChangeReceiver, intentFilter);
        // Read the SSID right away, because changes made while paused (for example in system
        // settings) produce no broadcast to this receiver.
        ssid = getCurrentWifiSSID();
        wifiSsid.setText(ssid);

        wifiPwdType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is against the singleton instances. If the field uses any other
                // transformation method, neither branch runs and the click has no effect.
                if (wifiPwd.getTransformationMethod().equals(
                        PasswordTransformationMethod.getInstance())) {// 切换为明文显示
                    wifiPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    wifiPwdType.setText("隐藏密码");
                } else if (wifiPwd.getTransformationMethod().equals(HideReturnsTransformationMethod.getInstance())) {// 切换为密文显示
                    wifiPwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    wifiPwdType.setText("显示密码");
                }
            };
        });
        MobEvent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobEvent.onPause(this);
        // onPause always follows an onResume, so the field holds the receiver registered there.
        unregisterReceiver(wifiStatusChangeReceiver);
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed while the countdown runs: it ends here as at timeout, without the failure screen.
        if (countingDialog != null && countingDialog.isShowing()) {
            timer.stopTimer();
            countingDialog.dismiss();
            // Here Constant.userInfo is used without the null reload done elsewhere.
            Constant.userInfo.setIsConfiging(false);
        }
    }

    /**
     * Returns "unkown" when there is no connection info, or when the SSID is null, empty or "0x".
     * Otherwise double quotes are removed: Android reports a UTF-8 name as "\"Kitchen\"", which
     * becomes Kitchen.
     */
    public String getCurrentWifiSSID() {
        String ssid;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);  //wifi管理类
        WifiInfo info = wifiManager.getConnectionInfo();  //获取wifi连接信息
        if (info != null) {
            String ssid_origin = info.getSSID();
            if (ssid_origin == null || ssid_origin.equals("")|| ssid_origin.equals("0x")) {
                ssid = "unkown";
            } else {
                ssid = ssid_origin.replaceAll("\"", "");
            }
        } else {
            ssid = "unkown";
        }
        return ssid;
    }

    /**
     * 跳转到系统的WIFI设置界面
     * @param v
     */
    public void goWifiSetting(View v){
        // Returning from the system Wi-Fi settings runs onResume, which reads the SSID again.
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiSettingsIntent);
    }
    /**
     * wifi的状态监听
     */
    class WifiStatusChangeReceiver extends BroadcastReceiver{  

        @Override
        public void onReceive(Context context, Intent intent) {
            // WIFI_STATE_CHANGED reports the Wi-Fi radio being enabled or disabled, not a switch
            // between networks. The re-read in onResume covers network changes. This updates the
            // outer activity's ssid field and label.
            if(intent.getAction().equals("android.net.wifi.WIFI_STATE_CHANGED")){
                ssid = getCurrentWifiSSID();
                wifiSsid.setText(ssid);
            }
        }  
    }
    
    /**
     * Returns true as soon as any network whose type name is "WIFI" is connected. A null
     * ConnectivityManager or a null info array gives false.
     */
    public static boolean isWifiActive(Context icontext) 
    { 
       Context context = icontext.getApplicationContext();
       ConnectivityManager connectivity = (ConnectivityManager) context 
                        .getSystemService(Context.CONNECTIVITY_SERVICE); 
        if (connectivity != null) 
        { 
             NetworkInfo[] info = connectivity.getAllNetworkInfo(); 
             if (info != null) 
             { 
                  for (int i = 0; i < info.length; i++) 
                  { 
                      if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) 
                      { 
                           return true; 
                      } 
                  } 
             } 
         } 
         return false; 
    } 
}
