/*
 * Listens for device broadcasts only while visible, because the receiver is registered in onStart
 * and unregistered in onStop. Of the six actions it hears, only the offline and control-failed
 * actions cause a call to onDeviceError.
 */
package com.galdarix.uhome.healthykitchen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DeviceReceiverActivity extends Activity {
	private DeviceInfoReceiver receiver = new DeviceInfoReceiver();
	private IntentFilter filter = new IntentFilter();

	@Override
	protected void onStart() {
		super.onStart();
		// Registration must match the unregisterReceiver call in onStop, because unregistering a
		// receiver that is not registered throws.
		this.initReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(this.receiver);
	}

	/**
	 * Empty here and protected, so subclasses override it to react to a device error on the main
	 * thread that delivers broadcasts.
	 */
	protected void onDeviceError() {

	}

	private void initReceiver() {
		this.filter.addAction("com.galdarix.uhome.healthykitchen.deviceairrelatedinfo");
		this.filter.addAction("com.galdarix.uhome.healthykitchen.deviceoffline");
		this.filter.addAction("com.galdarix.uhome.healthykitchen.devicemodecontrolresultsuccess");
		this.filter.addAction("com.galdarix.uhome.healthykitchen.devicemodecontrolresultfailed");
		this.filter.addAction("com.galdarix.uhome.healthykitchen.devicealarm");
		this.filter.addAction("com.galdarix.uhome.healthykitchen.devicealarmcancel");
		this.registerReceiver(this.receiver, this.filter);
	}

	private class DeviceInfoReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Data, control-success and alarm actions fall into this branch and do nothing, so a
			// subclass gets no signal for them.
			if (action.equals("com.galdarix.uhome.healthykitchen.deviceairrelatedinfo")
					|| action.equals("com.galdarix.uhome.healthykitchen.devicemodecontrolresultsuccess")
					|| action.equals("com.galdarix.uhome.healthykitchen.devicealarm")
					|| action.equals("com.galdarix.uhome.healthykitchen.devicealarmcancel")) {
			} else if (action.equals("com.galdarix.uhome.healthykitchen.deviceoffline")
					|| action.equals("com.galdarix.uhome.healthykitchen.devicemodecontrolresultfailed")) {
				// Only an appliance gone offline or a failed command is an error.
				DeviceReceiverActivity.this.onDeviceError();
			}
		}

	}

}
