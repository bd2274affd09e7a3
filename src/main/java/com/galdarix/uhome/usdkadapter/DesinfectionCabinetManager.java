/*
 * Adapts the disinfection cabinet to the DeviceManager contract through app-local broadcasts. The
 * constructor registers a receiver that turns incoming online and offline broadcasts into
 * DataChangedListener calls, and an alert value of 0x3000 into an AlertHappenListener call or a
 * notification. bindDevice and initDevice send broadcasts limited to this package. The outcome of
 * a configuration comes back to the receiver and reaches the DeviceConfigBack that bindDevice
 * stored. unbindDevice goes instead to the cloud client and maps its reply text to a numeric
 * status.
 */
package com.galdarix.uhome.usdkadapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;

import com.galdarix.uhome.devicemanagement.DesinfectionCabinetConstant;
import com.galdarix.uhome.healthykitchen.HomePage;
import com.galdarix.uhome.healthykitchen.R;
import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;
import com.galdarix.uhome.network_adapter.HaiErAirCloudClient;
import com.galdarix.uhome.network_adapter.HttpConnection;
import com.galdarix.uhome.shared.SharedConstant;
import com.galdarix.uhome.shared.SharedPreferencesUtil;

import java.util.HashMap;

public class DesinfectionCabinetManager extends DeviceManager {

    private Context mContext;
    /**
     * This must be set before any online or offline broadcast arrives, because the receiver calls
     * it without checking for null.
     */
    private DataChangedListener listener;
    private DesinfectionCabinetReceiver receiver;
    private boolean alertHappen;
    private AlertHappenListener alertListener;
    private IntentFilter filter;
    /**
     * Holds the callback of the most recent bindDevice call. A later bind replaces it.
     */
    private DeviceConfigBack back;

    public DesinfectionCabinetManager(Context context) {
        this.mContext = context;
        this.alertHappen = false;
        // The receiver is registered here for the cabinet's broadcasts; removeDataChangedListener
        // unregisters it.
        this.receiver = new DesinfectionCabinetReceiver();
        this.filter = new IntentFilter();
        filter.addAction("com.centling.haieruhome.healthkitchen.desinfectioncabinetoffline");
        filter.addAction("com.centling.haieruhome.healthkitchen.desinfectioncabinetonline");
        filter.addAction("com.centling.haieruhome.healthkitchen.desinfectionconfigfailed");
        filter.addAction("com.centling.haieruhome.healthkitchen.desinfectionconfigsuccess");
        // Registered with the context passed in, so that context must stay alive until
        // removeDataChangedListener unregisters it.
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    public void controlDevice(int command, DeviceControlBack back) {

    }

    @Override
    public void setOnDataChangedListener(DataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Optional. When this is null, an alert is shown as a system notification instead.
     */
    public void setOnAlertHappenListener(AlertHappenListener listener) {
        this.alertListener = listener;
    }

    @Override
    public void unbindDevice(final QueryFeedBackInterFace back) {
        // The user and the device both come from preferences, so both must have been saved before
        // unbinding.
        String userId = SharedPreferencesUtil.getPreference(mContext,
                SharedConstant.APP_SP_CONFIGATION_FILE_NAME,
                SharedConstant.APP_SP_CURRENT_USERID);
        String macString = SharedPreferencesUtil.getPreference(mContext,
                SharedConstant.DEV_SP_FILE_NAME,
                SharedConstant.DEV_SP_DESINFECTION_CABINET_MAC);
        HaiErAirCloudClient.getInstance().unBindDevice(mContext, userId,
                macString,
                new HttpConnection.CallbackListener() {

                    @Override
                    public void callBack(String result) {
                        // Inside this callback, back is the QueryFeedBackInterFace parameter, not
                        // the DeviceConfigBack field. Replies map as "fail"→1, "00001"→2,
                        // "00000"→0, and any other text →3; for example "00002" gives 3.
                        if (result.equals("fail")) {
                            back.serviceStatus(1);
                        } else if (result.equals("00001")) {
                            back.serviceStatus(2);
                        } else if (result.equals("00000")) {
                            back.serviceStatus(0);
                        } else {
                            back.serviceStatus(3);
                        }
                    }

                });
    }

    @Override
    public void bindDevice(String ssid, String pwd, DeviceConfigBack back) {
        // Saved so that the receiver can report a configuration failure later, because the
        // broadcast below gives no reply of its own.
        this.back = back;
        Intent intent = new Intent(
                "com.centling.haieruhome.healthkitchen.deviceconfig");
        intent.putExtra(
                "com.centling.haieruhome.healthkitchen.deviceconfigssid", ssid);
        intent.putExtra(
                "com.centling.haieruhome.healthkitchen.deviceconfigpwd", pwd);
        // Limiting the broadcast to this app's package keeps the SSID and password extras from
        // reaching receivers in other apps.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);

    }

    @Override
    public void commitDeviceBindInfo(Bundle info,
                                     final QueryFeedBackInterFace back) {
        String nickName = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfonickname");
        String brand = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfobrand");
        String model = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfomodel");
        String mac = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfomac");
        String sldv = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfosldv");
        String slp = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfoslp");
        String slhv = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfoslhv");
        String slsv = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfoslsv");
        String eprotocol = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfoeprotocol");
        String citycode = info
                .getString("com.centling.haieruhome.healthkitchen.devicebindindfocitycode");

    }

    @Override
    public void initDevice(Bundle bundle) {
        Intent intent = new Intent(
                "com.centling.haieruhome.healthkitchen.deviceremotelogin");
        // The whole bundle goes through unchanged as extras, so its keys must be the ones the
        // remote-login receiver expects.
        intent.putExtras(bundle);
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
    
    @Override
    public void removeDataChangedListener() {
    	// After this call, no further online, offline or configuration broadcasts reach the
    	// listeners. Calling it a second time throws, because the receiver is no longer
    	// registered.
    	mContext.unregisterReceiver(receiver);
    }

    private class DesinfectionCabinetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action
                    .equals("com.centling.haieruhome.healthkitchen.desinfectioncabinetoffline")) {
                DesinfectionCabinetManager.this.listener.onDeviceOffline();
            } else if (action
                    .equals("com.centling.haieruhome.healthkitchen.desinfectioncabinetonline")) {
                // The online broadcast must carry a map that contains DEVICE_ALERT_VALUE, because
                // the switch below unboxes the looked-up value.
                HashMap<Integer, Integer> data = (HashMap<Integer, Integer>) intent
                        .getSerializableExtra("desinfectioncabinetdata");
                switch (data.get(DesinfectionCabinetConstant.DEVICE_ALERT_VALUE)) {
                    // Only alert value 0x3000 is acted on. The alert listener takes priority, and
                    // the notification is shown only when no listener is set.
                    case 0x3000:
                        if (DesinfectionCabinetManager.this.alertListener != null) {
                            alertListener.onDeviceAlertHappen("");
                        } else {
                            DesinfectionCabinetManager.this.showNotification();
                        }
                        break;
                    default:
                        break;
                }
                // The listener gets the data after the alert handling, whether or not an alert was
                // raised.
                DesinfectionCabinetManager.this.listener.onDeviceOnline(data);
            } else if (action
                    .equals("com.centling.haieruhome.healthkitchen.desinfectionconfigfailed")) {
                // back is assigned only in bindDevice; the failure of a configuration started by
                // another manager arrives here too.
                if (back != null) {
                    back.DeviceConfigResult("failed");
                }
            } else if (action
                    .equals("com.centling.haieruhome.healthkitchen.desinfectionconfigsuccess")) {
                Bundle info = intent.getExtras();
                String mac = info
                        .getString("com.centling.haieruhome.healthkitchen.devicebindindfomac");
                String sldv = info
                        .getString("com.centling.haieruhome.healthkitchen.devicebindindfosldv");
                String slp = info
                        .getString("com.centling.haieruhome.healthkitchen.devicebindindfoslp");
                String slhv = info
                        .getString("com.centling.haieruhome.healthkitchen.devicebindindfoslhv");
                String slsv = info
                        .getString("com.centling.haieruhome.healthkitchen.devicebindindfoslsv");
                String eprotocol = info
                        .getString("com.centling.haieruhome.healthkitchen.devicebindindfoeprotocol");
                String citycode = info
                        .getString("com.centling.haieruhome.healthkitchen.devicebindindfocitycode");

            }
        }
    }

    private void showNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping the notification opens HomePage. Request code 0 and flags 0 make repeated calls
        // reuse the same PendingIntent.
        Intent notificationIntent = new Intent(mContext, HomePage.class);
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, 0);
        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.aboutus)
                .setTicker("This is Test!")
                .setWhen(System.currentTimeMillis())
                .setContentText("content Test").setContentTitle("content Title");
        // With auto-cancel off, tapping does not remove the notification, so it stays until
        // replaced or cleared.
        builder.setAutoCancel(false);
        // The LED is asked to stay on for 5000 ms with 0 ms off.
        builder.setLights(Color.BLUE, 5000, 0);
        Notification notification = builder.getNotification();
        // Notification id 0 is fixed, so a new alert replaces the earlier notification instead of
        // adding another.
        notificationManager.notify(0, notification);
    }
}
