package com.galdarix.uhome.uAnalytics.model;

public class Config {
	/*
	 * reporting interval
	 */
	public static long interval = 30000;

	/*
	 * whether the stat SDK is enabled
	 */
	public static boolean enabled=true;
	
	/**
	 * A shared monitor. It is final, so every user locks the same object.
	 */
	public final static Object syncLock=new Object();
}
