/*
 * Receives the decoded attribute map when a device reports online, or only an offline signal.
 */
package com.galdarix.uhome.usdkadapter;

import java.util.HashMap;

/**
 * 数据监听接口
 */
public interface DataChangedListener {

    public void onDeviceOnline(HashMap<Integer, Integer> data);

    public void onDeviceOffline();
}
