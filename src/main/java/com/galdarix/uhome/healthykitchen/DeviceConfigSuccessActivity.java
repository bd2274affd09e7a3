/*
 * Shown after a successful configuration, this screen lets the user name the device. The
 * "configtype" extra chooses the device label and which stored MAC key to read from shared
 * preferences. The start button shows a progress dialog and calls modifyDeviceName with the typed
 * name and that MAC. Its renameDeviceResult callback posts message 1, which dismisses the dialog,
 * replaces any DCOnlyHomePage with a new one and finishes this screen. Title back and the Back key
 * post the same message without renaming. Each resume finishes the earlier setup-flow screens
 * through MyApplication.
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

import com.galdarix.uhome.devicemanagement.DeviceConstant;
import com.galdarix.uhome.devicemanagement.DeviceManager;
import com.galdarix.uhome.devicemanagement.ResultHandler;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;
import com.galdarix.uhome.uAnalytics.MobEvent;
import com.galdarix.uhome.utils.LogUtil;
import com.galdarix.uhome.utils.MyApplication;

import java.util.HashMap;

public class DeviceConfigSuccessActivity extends Activity {
    private EditText dcEdit;
    private TextView devType, startExperience, titleTV;
    private ImageButton title_back;
    private AlertDialog dialog = null;
    /**
     * MAC of the configured device. It is empty until onCreate reads it from preferences, and is
     * used as the key for the rename.
     */
    private String macString = "";
    /**
     * Message 1 is the single exit from this screen. It can arrive from the rename callback, the
     * title back button or the Back key.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                LogUtil.D("DcConfig success:", "go to DCOnlyHomePage.class");
                stopProgressBar();
                // MyApplication is asked to finish any DCOnlyHomePage it tracks before a new one
                // is started.
                MyApplication.getInstance().finishActivity(
                        DCOnlyHomePage.class);
                Intent intent = new Intent(DeviceConfigSuccessActivity.this,
                        DCOnlyHomePage.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dc_config_finish);
        initViews();
        // A missing extra reads as 0, which is DC_TYPE. RH_TYPE selects the range hood MAC key,
        // DC_TYPE the disinfection cabinet, and any other value the gas stove.
        int configType = getIntent().getIntExtra("configtype", 0);
        if (configType == DeviceConstant.RH_TYPE) {
            devType.setText("油烟机");
            macString = SharedPreferencesUtil.getPreference(getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
                    SharedConstant.DEV_SP_RANGE_HOOD_MAC);
        } else if (configType == DeviceConstant.DC_TYPE){
            devType.setText("消毒柜");
            macString = SharedPreferencesUtil.getPreference(getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
                    SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
        } else {
            devType.setText("打火灶");
            macString = SharedPreferencesUtil.getPreference(getApplicationContext(), SharedConstant.DEV_SP_FILE_NAME,
                    SharedConstant.DEV_SP_GAS_STOVE_MAC);
        }
        
        MyApplication.getInstance().addActivity(this);
        dcEdit.setFocusable(true);
        startExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The non-cancelable progress dialog stays up until message 1 arrives. The typed
                // name is sent as is, even when empty.
                startProgressBar();
                String dcName = dcEdit.getText().toString();
                DeviceManager mDeviceManager = DeviceManager.getInstance(getApplicationContext());
                mDeviceManager.modifyDeviceName(getApplicationContext(), dcName, macString, new ResultHandler() {

                    @Override
                    public void deviceconfigSuccess(int type) {
                    }

                    @Override
                    public void deviceconfigFailed(int type,int errCode) {
                    }

                    @Override
                    public void deviceRHInfo(HashMap<Integer, Integer> data) {
                    }

                    @Override
                    public void deviceDelResult(boolean ret) {
                    }

                    @Override
                    public void deviceDCInfo(HashMap<Integer, Integer> data) {
                    }

                    @Override
                    public void renameDeviceResult(boolean result) {
                        // The result flag is ignored, so true and false both go to the home page.
                        handler.obtainMessage(1).sendToTarget();
                    }

                    @Override
                    public void getDeviceListResult(boolean result) {
                    }
                });
                
                
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing the earlier setup screens on every resume means none of them stay in the stack
        // once configuration has succeeded.
        MyApplication.getInstance().finishActivity(AddDeviceEntryActivity.class);
        MyApplication.getInstance().finishActivity(ActiveDeviceActivity.class);
        MyApplication.getInstance().finishActivity(DeviceConfigActivity.class);
        MyApplication.getInstance().finishActivity(DeviceConfigFailedActivity.class);
        MyApplication.getInstance().finishActivity(ConfigDeviceIntroduceActivity.class);
        MobEvent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobEvent.onPause(this);
    };

    private void startProgressBar() {
        // The dialog is created only once and reused on later clicks.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).create();
        }
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.progress_dialog);
    }

    private void stopProgressBar() {
        // The null check is needed because message 1 can arrive from Back before any progress
        // dialog exists.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initViews() {
        dcEdit = (EditText) findViewById(R.id.device_config_finish_range_hood_edit);
        devType = (TextView) findViewById(R.id.device_config_finish_range_hood_text);
        startExperience = (TextView) findViewById(R.id.device_config_finish_start_experience);
        titleTV = (TextView) findViewById(R.id.title_text);
        titleTV.setText("配置成功");
        title_back = (ImageButton) findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through message 1 without sending a rename.
                handler.obtainMessage(1).sendToTarget();
            }
        });
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, message 1 is posted. Every key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtil.D("why","just key back");
            handler.obtainMessage(1).sendToTarget();
        }
        
        return false;
        
    }
}
