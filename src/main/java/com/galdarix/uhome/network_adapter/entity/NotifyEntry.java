package com.galdarix.uhome.network_adapter.entity;

/**
 * One saved alert: date is epoch milliseconds as decimal text, type the alert type as decimal
 * text.
 */
public class NotifyEntry {

	private String content;
	private String date;
	private String type;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
