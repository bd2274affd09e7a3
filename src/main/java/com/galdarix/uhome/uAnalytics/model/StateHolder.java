package com.galdarix.uhome.uAnalytics.model;

/**
 * A plain holder for an enabled flag and a tag.
 */
public class StateHolder {
	private boolean enabled;
	private String tag;
	
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
