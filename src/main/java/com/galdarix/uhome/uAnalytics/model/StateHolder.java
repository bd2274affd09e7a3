package com.galdarix.uhome.uAnalytics.model;

/**
 * Whether the log server accepted a report, and the text it replied.
 */
public class StateHolder {
	private boolean success;
	private String reply;
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public String getReply() {
		return reply;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
}
