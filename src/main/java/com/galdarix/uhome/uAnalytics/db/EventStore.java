/*
 * Keeps cached report payloads in uanalytics_table through one shared DatabaseHelper. getInstance
 * must run first: it builds the helper and deletes rows whose session is below the current time
 * minus a fixed span. insert adds a row; getUids, getSessionsByUid and getAllJson read rows back,
 * and delete removes rows by item_id. Each method opens the writable database and closes it before
 * returning.
 */
package com.galdarix.uhome.uAnalytics.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventStore {
	private static DatabaseHelper dbHelper;
	private static EventStore instance;
	
	private EventStore() {
		
	}
	
	/**
	 * Synchronized, so only the first caller creates the instance and helper; later calls ignore
	 * their context and return the same store.
	 */
	public static synchronized EventStore getInstance(Context context) {
		if(instance == null) {
			instance = new EventStore();
			dbHelper = new DatabaseHelper(context);
			
			//drop rows whose session is older than thirty days before using the store
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("delete from uanalytics_table where session<"+(System.currentTimeMillis()-0x9a7ec800L));
			db.close();
		}
		
		return instance;
	}
	
	public void insert(CacheItem item) {
		String sql="insert into uanalytics_table (item_id,session, json,uid) values (NULL,?,?,?)";
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// String.valueOf turns a null json or uid into the text "null", so such a row stores that
		// four-letter string rather than SQL NULL.
		db.execSQL(sql, new Object[]{item.getSession(), String.valueOf(item.getJson()), String.valueOf(item.getUid())});
		db.close();
	}
	
	public void delete(ArrayList<CacheItem> items) {
		SQLiteDatabase db = null;
        db = dbHelper.getWritableDatabase();
        // Runs one delete statement per item; an empty list opens and closes the database without
        // changing it.
        for(CacheItem i:items){
			db.execSQL("delete from uanalytics_table where item_id="+i.getId());
		}
        db.close();
	}
	
	public ArrayList getUids() {
		SQLiteDatabase db = null;
        db = dbHelper.getWritableDatabase();
        ArrayList uids=new ArrayList();
        Cursor cursor = db.rawQuery("select DISTINCT uid from uanalytics_table", new String[]{});
		while(cursor.moveToNext()){
			uids.add(cursor.getString(cursor.getColumnIndex("uid")));
		}
		cursor.close();
		db.close();
		return uids;
	}
	
	public Map getSessionsByUid(String uid) {
		SQLiteDatabase db = null;
        db = dbHelper.getWritableDatabase();
        Map sessions=new HashMap();
        // Grouping by session yields one row per distinct session of this uid. The map key is that
        // session as decimal text: for example, session 1700 gives key "1700", mapped to its list
        // of items.
        Cursor cursor = db.rawQuery("select * from uanalytics_table where uid=? group by session",new String[]{uid});
		while(cursor.moveToNext()){
			// The inner query takes this uid's rows of the session and keeps the first 50 by item_id.
			Cursor currCursor = db.rawQuery("select * from uanalytics_table where session=? and uid=? order by item_id LIMIT 50", new String[]{cursor.getLong(cursor.getColumnIndex("session"))+"", uid});
			ArrayList<CacheItem> items=new ArrayList<CacheItem>();
			while(currCursor.moveToNext()){
				CacheItem item=new CacheItem();
				item.setId(currCursor.getInt(currCursor.getColumnIndex("item_id")));
				item.setSession(currCursor.getLong(currCursor.getColumnIndex("session")));
				item.setJson(currCursor.getString(currCursor.getColumnIndex("json")));
				item.setUid(currCursor.getString(currCursor.getColumnIndex("uid")));
				items.add(item);
			}
			currCursor.close();
			sessions.put(""+cursor.getLong(cursor.getColumnIndex("session")), items);
		}
		cursor.close();
		db.close();
		return sessions;
	}
	
	public ArrayList getAllJson() {
		SQLiteDatabase db = null;
        db = dbHelper.getWritableDatabase();
        ArrayList jsons=new ArrayList();
        Cursor cursor = db.rawQuery("select * from uanalytics_table", new String[]{});
		while(cursor.moveToNext()){
			jsons.add(cursor.getString(cursor.getColumnIndex("json")));
		}
		cursor.close();
		db.close();
		return jsons;
	}
}
