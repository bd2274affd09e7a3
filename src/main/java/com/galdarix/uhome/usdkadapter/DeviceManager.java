package com.galdarix.uhome.usdkadapter;

import android.os.Bundle;

import com.galdarix.uhome.infomation.remote.QueryFeedBackInterFace;

/**
 * Common contract for device types, so callers can work with any concrete manager.
 * removeDataChangedListener undoes the receiver set-up that feeds the setOnDataChangedListener listener.
 */
public abstract class DeviceManager {

    public abstract void controlDevice(int command, DeviceControlBack back);

    public abstract void setOnDataChangedListener(DataChangedListener listener);

    public abstract void unbindDevice(QueryFeedBackInterFace back);

    public abstract void bindDevice(String ssid, String pwd,
                                    DeviceConfigBack back);

    public abstract void commitDeviceBindInfo(Bundle info,
                                              QueryFeedBackInterFace back);

    public abstract void initDevice(Bundle bundle);
    
    public abstract void removeDataChangedListener();

}
