package com.galdarix.uhome.uAnalytics;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.galdarix.uhome.uAnalytics.report.SessionManager;

import java.util.Map;

/**
 * Mobile event tracking
 *
 */
public class MobEvent {

	/**
	 * Creating the instance starts the background thread that runs the report tasks
	 */
	private static MobEvent mobEventEntity = new MobEvent();
	/**
	 * handler of the background thread in charge to store or send report data
	 */
	static Handler handler;
	
	/**
	 * Static initializers run in textual order, so this constructor sets handler when
	 * mobEventEntity is created. The handler field must keep no initializer of its own, or that
	 * initializer would overwrite this value with null.
	 */
	private MobEvent(){
		// One HandlerThread runs every posted task one at a time, in the order they were posted,
		// so a resume, its events and its pause stay in sequence.
		HandlerThread handlerThread = new HandlerThread("MobEvent");
    	handlerThread.start();  
    	handler = new Handler(handlerThread.getLooper());
	}
	/**
	 * Call the method to start tab page activities / Fragment / view
	 *
	 * @param context Context
	 */
	public static void onResume(Context context){
		// The session start is recorded on the background thread, not on the caller's thread.
		ResumeTask task=new ResumeTask(context);	
		handler.post(task);
	}
	/**
	 * Call the method to stop tab page activities / Fragment / view
	 *
	 * @param context Context
	 */
	public static void onPause(Context context){
		PauseTask task=new PauseTask(context);
		handler.post(task);
	}
	/**
	 * Reports an event with priority 1
     * @param context Context
     * @param eventId event id
	 */
	public static void onEvent(Context context, String eventId){
		// Defaults to options 1, real-time reporting.
		onEvent(context, eventId, 1);
	}
	/**
	 * Reports an event without attributes
     * @param context Context
     * @param eventId event id
     * @param options :<br> 0: the event is not real-time reporting<br> 1: the event real-time reporting
	 */
	public static void onEvent(Context context, String eventId, int options){
		// The event has no attributes, so attributes are passed as null.
		onEvent(context, eventId, null, options);
	}
	/**
	 * Reports an event with attributes and priority 1
     * @param context Context
     * @param eventId event id
	 * @param attributes event attributes
	 */
	public static void onEvent(Context context, String eventId, Map attributes){
		// Defaults to options 1, real-time reporting.
		onEvent(context, eventId, attributes, 1);
	}
	/**
	 * Reports an event with attributes on the background thread
     * @param context Context
     * @param eventId event id
     * @param attributes event attributes
     * @param options :<br> 0: the event is not real-time reporting<br> 1: the event real-time reporting
	 */
	public static void onEvent(Context context, String eventId, Map attributes, int options){
		// The attributes map is held by reference until the task runs, so changes the caller makes
		// before then are reported.
		EventTask task=new EventTask(context, eventId,attributes,options);
		handler.post(task);
	}	
	/**
	 * Marks the start of an event
     * @param context Context
     * @param eventId event id
     * @param label event label
	 */
	public static void onEventStart(Context context, String eventId,String label){	
		EventStartTask task=new EventStartTask(context, eventId,label);
		handler.post(task);
	}
	/**
	 * Marks the end of an event
     * @param context Context
     * @param eventId event id
     * @param label event label
	 */
	public static void onEventEnd(Context context, String eventId,String label){	
		EventEndTask task=new EventEndTask(context, eventId,label);
		handler.post(task);
	}

	/**
	 * set UncaughtException catch switch
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setExceptionCatchEnabled(Context context, Boolean enabled) {
		// enabled must not be null, because it is unboxed here. Passing false does nothing and
		// never removes a handler that is already installed.
		if(enabled){
			// The Thread is only used as a Runnable and is never started. Its run() runs
			// ExceptionCatchTask on the handler thread.
			Thread task=new Thread(new ExceptionCatchTask(context));
			handler.post(task);
		}
	}	
	/**
	 * Reports an exception on the background thread
	 *
	 * @param context Context
     * @param ex exception
	 */
	public static void postException(Context context, Throwable ex){
		ExceptionTask task=new ExceptionTask(context,ex);
		handler.post(task);
	}
	/**
	 * Reports an error message on the background thread
	 *
	 * @param context Context
     * @param message error message
	 */
	public static void postException(Context context, String message){
		MessageExceptionTask task=new MessageExceptionTask(context,message);
		handler.post(task);
	}	
	/**
	 * Sets whether the user's geographical location is collected
	 *
	 * @param context Context
	 * @param enabled : Set to true to allow statistical SDK to take the user's geographic location
	 */
	public static void setAutoLocation(Context context, boolean enabled) {
		// Runs on the caller's thread and is not queued behind pending tasks.
		SessionManager.setAutoLocation(context,enabled);
	}
	/**
	 * Set whether to report immediately
	 * @param context context
	 * @param policy policy
	 */
	public static void setDefaultReportPolicy(Context context, PolicyConst policy){
		// Only REALTIME maps to 1. BATCH and null both map to 0.
		if(policy==PolicyConst.REALTIME){
			SessionManager.setReportType(context,1);
		}else{
			SessionManager.setReportType(context,0);
		}
	}	
	/**
	 * Binds uSDK
	 * @param context context
	 * @param accessKeyId accessKeyId
	 */
	public static void bindUSDK(Context context, String accessKeyId){
		SessionManager.saveSdkVersion(context,accessKeyId);
	}
	/**
	 * Map user
	 * @param context context
	 * @param userId userId
	 */
	public static void bindUserId(Context context, String userId){
		SessionManager.setUserId(context,userId);
	}
	/**
	 * Call before the process is killed
	 * @param context
	 */
	public static void onKillProcess(Context context){
		// Runs on the caller's thread and does not wait for tasks still queued on the handler.
		SessionManager.flushPendingEvents(context);
	}
}
