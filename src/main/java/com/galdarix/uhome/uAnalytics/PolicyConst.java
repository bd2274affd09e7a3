package com.galdarix.uhome.uAnalytics;

/**
 * Set data reporting policy
 *
 */
public enum PolicyConst{
	/**
	 * the policy for real-time reporting policy
	 */
	REALTIME,
	/**
	 * batch reporting policy
	 */
    BATCH;
}
