package com.galdarix.uhome.network_adapter.entity;

/**
 * One row of the feedback chat: msgType true is a reply from support (left), false the user's own
 * message (right).
 */
public class ChatMsgEntity {

	private String name;
	private String date;
	private String message;
	private boolean msgType;

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
