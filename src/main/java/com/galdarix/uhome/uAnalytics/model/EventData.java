/*
 * Describes one reported event. The category, attribute map, session id and value come from the
 * caller; the device id and a millisecond timestamp are captured at construction, and the type is
 * fixed at 1004. isValid screens the value before use, and equals and hashCode treat two events as
 * the same only when all seven data fields match.
 */
package com.galdarix.uhome.uAnalytics.model;

import android.content.Context;
import android.util.Log;

import com.galdarix.uhome.uAnalytics.util.CommonUtil;

import java.util.Map;

public class EventData {
	private String category;
	private Map attributes;
	private String sessionId;
	private String value;
	private String deviceId;
	private String timestamp;
	private int type;
	/**
	 * Kept from the constructor's device-id lookup; equals and hashCode ignore it.
	 */
	private Context context;
	
	public EventData( String category, Map attributes, String sessionId, String value, Context context){
		this.sessionId = sessionId;
		this.category = category;
		this.deviceId = CommonUtil.getDeviceId(context);
		this.value = value;
		this.context = context;
		// Creation time in milliseconds as text, so two otherwise identical events built in
		// different milliseconds are not equal.
		this.timestamp=System.currentTimeMillis()+"";
		this.attributes=attributes;
		this.type=1004;
	}
	
	public boolean isValid(){
		// Rejects a value that is null, contains "-" (e.g. "12-3") or is empty.
		if(getValue() == null || getValue().contains("-") || getValue().equals("")){
			Log.d("test", "" + getValue());
			return false;
		}
		return true;
	}

	public String getCategory() {
		return category;
	}

	public Map getAttributes() {
		return attributes;
	}

	public String getValue() {
		return value;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public int getType() {
		return type;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Hashes the same seven fields that equals compares, so equal events always produce equal hash
	 * codes.
	 */
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;
		result = prime*result+((value == null) ? 0 : value.hashCode());
		result = prime*result+((deviceId == null) ? 0 : deviceId.hashCode());
		result = prime*result+type;
		result = prime*result+((category == null) ? 0 : category.hashCode());
		result = prime*result+((attributes == null) ? 0 : attributes.hashCode());
		result = prime*result+((timestamp == null) ? 0 : timestamp.hashCode());
		result = prime*result+((sessionId == null) ? 0 : sessionId.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object object){
		if(this == object) {
			return true;
		}
		if(object == null) {
			return false;
		}
		if(this.getClass() != object.getClass()) {
			return false;
		}
		EventData event = (EventData)object;
		if(value == null) {
			if(event.value != null) {
				return false;
			}
		} else if(!value.equals(event.value)) {
			return false;
		}
		if(deviceId == null) {
			if(event.deviceId != null) {
				return false;
			}
		} else if(!deviceId.equals(event.deviceId)) {
			return false;
		}
		// Both branches reduce to type == event.type: when type is 0 the other must be 0, and
		// otherwise the two values must match.
		if(type == 0) {
			if(event.type != 0) {
				return false;
			}
		} else if(type != event.type) {
			return false;
		}
		if(category == null) {
			if(event.category != null) {
				return false;
			}
		} else if(!category.equals(event.category)) {
			return false;
		}
		// Map equality compares entries, so two distinct maps with the same keys and values count
		// as equal.
		if(attributes == null) {
			if(event.attributes != null) {
				return false;
			}
		} else if(!attributes.equals(event.attributes)) {
			return false;
		}
		if(timestamp == null) {
			if(event.timestamp != null) {
				return false;
			}
		} else if(!timestamp.equals(event.timestamp)) {
			return false;
		}
		if(sessionId == null) {
			if(event.sessionId != null) {
				return false;
			}
		} else if(!sessionId.equals(event.sessionId)) {
			return false;
		}
		return true;
	}
}
