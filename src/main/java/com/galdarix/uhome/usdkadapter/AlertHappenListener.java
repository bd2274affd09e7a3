/*
 * Callback that DesinfectionCabinetManager calls with an empty error code on alert 0x3000.
 */
package com.galdarix.uhome.usdkadapter;

public interface AlertHappenListener {

    public void onDeviceAlertHappen(String errorCode);
}
