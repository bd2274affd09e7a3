/*
 * Opens the uAnalytics.db SQLite file at schema version 1 and creates its single table,
 * uanalytics_table, on first open. The two getters wrap the platform calls in a fair read/write
 * lock: readers may fetch the database together, but a writer fetches it alone.
 */
package com.galdarix.uhome.uAnalytics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DatabaseHelper extends SQLiteOpenHelper{
	private ReadWriteLock lock;
	private Lock readLock;
	private Lock writeLock;
	public DatabaseHelper(Context context){
		super(context, "uAnalytics.db",null,1);
		lock=new ReentrantReadWriteLock(true);
		readLock=lock.readLock();
		writeLock=lock.writeLock();
	}
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		// item_id autoincrements, so sorting by it returns rows in insert order; session holds a
		// 64-bit number.
		sqliteDatabase.execSQL("create TABLE IF NOT EXISTS uanalytics_table(item_id integer PRIMARY KEY autoincrement, session bigint,json TEXT,uid TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
		
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		readLock.lock();
		try {
			return super.getReadableDatabase();
		}
		finally {
			readLock.unlock();
		}
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The lock is held only while the database object is obtained and is released before the
		// caller uses it.
		writeLock.lock();
		try {
			return super.getWritableDatabase();
		}
		finally {
			writeLock.unlock();
		}
	}

}
