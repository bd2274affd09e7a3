package com.galdarix.uhome.uAnalytics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.uhome.uAnalytics.report.StoredReportUploader;
import com.galdarix.uhome.uAnalytics.util.NetworkState;

public class EventTriggerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Uploads the stored reports only when a network is connected. Otherwise the broadcast is
		// ignored.
		if (NetworkState.isConnected(context)) {
			StoredReportUploader.getInstance().upload(context);
		}
	}
}
