package com.galdarix.uhome.uAnalytics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.uhome.uAnalytics.f.c;

public class EventTriggerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The work runs only when this check on the context passes. Otherwise the broadcast is
		// ignored.
		if (c.a(context)) {
			com.galdarix.uhome.uAnalytics.b.a.a().a(context);
		}
	}
}
