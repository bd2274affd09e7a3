/*
 * Plain holder for one row of uanalytics_table: id mirrors item_id, session is the row's session
 * value, json the stored payload and uid the user id. EventStore fills it and reads it.
 */
package com.galdarix.uhome.uAnalytics.db;

public class CacheItem {
	private int id;
	private long session;
	private String json;
	private String uid;

	public int getId() {
		return id;
	}

	
	public String getUid() {
		return uid;
	}


	public void setUid(String uid) {
		this.uid = uid;
	}


	public long getSession() {
		return session;
	}

	public String getJson() {
		return json;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSession(long session) {
		this.session = session;
	}

	public void setJson(String json) {
		this.json = json;
	}

}
