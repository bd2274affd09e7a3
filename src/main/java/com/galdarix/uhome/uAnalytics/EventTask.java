/*
 * A Runnable that reports one event, with its attributes and priority, through SessionManager on
 * the handler thread. Before reporting, it makes sure MobEvent.handler exists.
 */
package com.galdarix.uhome.uAnalytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.galdarix.uhome.uAnalytics.report.SessionManager;

import java.util.Map;

final class EventTask implements Runnable {
	final Context context;
	final String eventId;
	final Map attributes;
	final int priority;

	EventTask(Context context, String eventId, Map attributes, int options) {
		this.context = context;
		this.eventId = eventId;
		this.attributes = attributes;
		this.priority = options;
	}

	@Override
	public void run() {
		// If the shared handler is null, a new thread named MobEvent is started and its looper
		// backs a fresh handler, so later posts have a target.
		if(MobEvent.handler==null){
			HandlerThread handlerThread = new HandlerThread("MobEvent");
	    	handlerThread.start();  
	    	MobEvent.handler = new Handler(handlerThread.getLooper());
		}
		SessionManager.reportEvent(context,eventId,attributes,priority);
	}
}
