/*
 * Opens healthykitchen.db and runs single statements against it. onCreate creates no tables, so
 * dbInit must run before NotifyTBL is used. Every method reassigns the shared db field: write
 * methods open a writable database, do one operation and close it. The query methods return a
 * cursor already moved to its first row and leave the database open, so the caller closes the
 * cursor and then calls close().
 */
package com.galdarix.uhome.healthykitchen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "healthykitchen.db";
	/**
	 * The date column holds a long so that NotifyInfoDB can compare and sort it numerically.
	 */
	public static final String NOTIFY_TBL_SQL = "create table if not exists NotifyTBL(_id integer primary key autoincrement, "
			+ "content text, " + "date long, " + "type text, " + "username text)";
	/**
	 * onUpgrade is empty, so raising this value runs no migration on existing databases.
	 */
	public static int DB_VERSION = 1;
	public static String NOTIFY_TBL = "NotifyTBL";
	private SQLiteDatabase db;

	public DBHelper(Context c) {
		super(c, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only records the handle; the notification table is created in dbInit instead.
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * The statement uses "if not exists", so calling dbInit on every start adds no duplicate
	 * table.
	 */
	public void dbInit() {
		if (db == null || !db.isOpen())
			db = getWritableDatabase();
		db.execSQL(NOTIFY_TBL_SQL);
		// Afterwards db refers to a closed database; the methods below reopen it before use.
		db.close();
	}

	public void dropQuestionTable() {
		if (db == null || !db.isOpen())
			db = getWritableDatabase();
		// Unlike the other write methods, this leaves the database open.
		db.execSQL("drop table IF EXISTS QuestionTBL");
	}

	/*
	 * 根据表名插入
	 */
	public void insert(String tableName, ContentValues values) {
		db = getWritableDatabase();
		db.insert(tableName, null, values);
		db.close();
	}

	public void insert(ContentValues values) {
		db = getWritableDatabase();
		db.insert(NOTIFY_TBL, null, values);
		db.close();
	}

	/*
	 * 根据表名查询
	 */
	public Cursor query(String table, String selection) {
		// The returned cursor reads from db, so db stays open here and is closed later through
		// close().
		db = getReadableDatabase();
		Cursor c = db.query(table, null, selection, null, null, null, null);
		c.moveToFirst();
		return c;
	}

	/*
	 * 根据表名查询
	 */
	public Cursor queryWithLimit(String table, String selection,
			String[] selectionArgs, String orderBy, String limit) {
		db = getReadableDatabase();
		Cursor c;
		// An empty limit means no LIMIT clause; a null limit throws a NullPointerException on
		// equals.
		if (limit.equals("")) {
			c = db.query(table, null, selection, selectionArgs, null, null, orderBy,
					null);
		} else
			c = db.query(table, null, selection, selectionArgs, null, null, orderBy,
					limit);
		c.moveToFirst();
		return c;
	}

	/*
	 * 根据表名删除
	 */
	public void del(String table, int id) {
		db = getWritableDatabase();
		// The id is bound as an argument and matched against the autoincrement _id column.
		db.delete(table, "_id=?", new String[] { String.valueOf(id) });
		db.close();
	}

	/*
	 * 根据表名删除
	 */
	public void delete(String table, String whereClause, String[] whereArgs) {
		db = getWritableDatabase();
		db.delete(table, whereClause, whereArgs);
		db.close();
	}

	/*
	 * 根据表名更新
	 */
	public void update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		db = getWritableDatabase();
		db.update(table, values, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Closes only the handle held in db, which is whichever database the most recent method
	 * opened.
	 */
	@Override
	public void close() {
		if (db != null) {
			db.close();
		}
	}

	public boolean tableExist(String tableName) {

		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			// Counts sqlite_master rows for a table with the trimmed name; a count above 0 means
			// it exists, and null names or errors give false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor != null && cursor.moveToNext()) {

				int count = cursor.getInt(0);

				if (count > 0) {

					result = true;
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return result;
	}

	/**
	 * 根据表名删除表
	 * 
	 * @param tableName
	 */
	public void dropTable(String tableName) {
		try {
			db = getWritableDatabase();
			// Table names can't be bound with ?, so the name is joined into the statement as
			// given; failures are printed and the database is still closed.
			String sql = "drop table IF EXISTS " + tableName;
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.close();
	}
}
