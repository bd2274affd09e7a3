/*
 * Stores notification entries in NotifyTBL per username and reads them back. saveNotify uses
 * hasNewsSaved to update a row with the same username, type and date, or to insert one if none
 * exists. queryNotifyEntry fetches one entry by date and user, and queryNotifyList pages through a
 * user's entries newest first. Each method builds its own DBHelper and closes it in finally, and
 * exceptions are printed and swallowed, so callers get false, null or an empty list instead.
 * NotifyTBL must already exist, created through DBHelper.dbInit.
 */
package com.galdarix.uhome.healthykitchen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.galdarix.uhome.network_adapter.entity.NotifyEntry;
import com.galdarix.uhome.utils.LogUtil;

import java.util.ArrayList;

public class NotifyInfoDB {
	
	// 条目已存在则更新，否则插入
	public static void saveNotify(Context context, NotifyEntry entry, String currentName) {
		// A fresh helper per call; update and insert each open and close the database themselves.
		DBHelper mDBHelper = new DBHelper(context);
		try {
			ContentValues values = new ContentValues();
			values.put("content", entry.getContent());
			values.put("date", entry.getDate());
			values.put("type", entry.getType());
			values.put("username", currentName);
			LogUtil.D("NotifyInfoDB", "save entry:" + entry.getContent());
			// The date string must parse as a long; a non-numeric date throws
			// NumberFormatException, which is caught below, and nothing is saved.
			if (hasNewsSaved(context, Long.parseLong(entry.getDate()), currentName, entry.getType())) {
				String whereClause = "username=? and type=? and date=?";
		        String[] conditionValue = {currentName, entry.getType(), entry.getDate()};
				mDBHelper.update(DBHelper.NOTIFY_TBL, values, whereClause, conditionValue);
			} else {
				LogUtil.D("NotifyInfoDB", "insert entry:" + entry.getContent());
				mDBHelper.insert(DBHelper.NOTIFY_TBL, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mDBHelper.close();
		}

	}

	// 判断信息是否保存
	public static boolean hasNewsSaved(Context context, Long date, String currentName, String type) {
		boolean condition = false;
		DBHelper mDBHelper = new DBHelper(context);
		// Name and type are quoted with sqlEscapeString. String.valueOf turns a null into the text
		// "null", and the date is appended as a bare number.
		StringBuffer selectBuffer = new StringBuffer();
		selectBuffer.append("username");
		selectBuffer.append('=');
		selectBuffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(currentName)));
		selectBuffer.append(" and ");
		selectBuffer.append("type");
		selectBuffer.append('=');
		selectBuffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(type)));
		selectBuffer.append(" and ");
		selectBuffer.append("date");
		selectBuffer.append('=');
		selectBuffer.append(date);

		Cursor mCursor = null;
		try {
			mCursor = mDBHelper.query(DBHelper.NOTIFY_TBL,
					selectBuffer.toString());
			// Any match counts, so duplicates already in the table still give true.
			if ((mCursor != null && mCursor.getCount() > 0)) {
				condition = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			
			if (mDBHelper != null) {
				mDBHelper.close();
			}
		}
		return condition;
	}

	/**
	 * Matches date and username but not type, so if several types share a date the first row the
	 * cursor returns wins. The returned entry has no username set, and the method returns null
	 * when nothing matches or the query fails.
	 */
	public static NotifyEntry queryNotifyEntry(Context context, String currentName, Long date) {
		NotifyEntry entry = null;
		DBHelper mDBHelper = new DBHelper(context);
		String selection = "date= " + date + " and username="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(currentName));

		Cursor mCursor = null;
		try {
			mCursor = mDBHelper
					.query(DBHelper.NOTIFY_TBL, selection);
			mCursor.moveToFirst();
			if (mCursor.getCount() > 0) {
				entry = new NotifyEntry();
				entry.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
				entry.setDate(String.valueOf(mCursor.getLong(mCursor.getColumnIndex("date"))));
				entry.setType(mCursor.getString(mCursor.getColumnIndex("type")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			
			if (mDBHelper != null) {
				mDBHelper.close();
			}
		}
		return entry;
	}

	public static ArrayList<NotifyEntry> queryNotifyList(Context context,
			String currentName, String type, long date, int page) {
		ArrayList<NotifyEntry> notifyList = new ArrayList<NotifyEntry>();
		DBHelper mDBHelper = new DBHelper(context);
		String escapedName = DatabaseUtils.sqlEscapeString(String.valueOf(currentName));
		// The date acts as a paging cursor. Only rows strictly older than it are returned, and 0
		// means start from the newest; e.g. date 0 with page 20 gives the newest 20, and passing
		// the last entry's date then gives the next 20.
		String selection = "date < " + date + " and username=" + escapedName;
		if (date == 0l) {
			selection = "username=" + escapedName;
		}
		// An empty type lists every type.
		String[] selectionArgs = null;
		// Only the type is bound as an argument; the name is already escaped into the selection
		// text.
		if (type != null && !type.equals("")) {
			selection += " and type=?";
			selectionArgs = new String[] { type };
		}
		String orderBy = "date desc";
		String limit = "";
		// page is a row count, not a page index: page 10 gives "0,10" (offset 0, up to 10 rows),
		// and 0 means no limit.
		if (page != 0) {
			limit = "0," + page;

		}

		Cursor mCursor = null;
		try {
			mCursor = mDBHelper.queryWithLimit(DBHelper.NOTIFY_TBL,
					selection, selectionArgs, orderBy, limit);
			LogUtil.D("NotifyInfoDB", "reqest entry start");
			mCursor.moveToFirst();
			// An empty cursor is immediately after last, so no rows yield an empty list rather
			// than null.
			while (!mCursor.isAfterLast()) {
				NotifyEntry entry = new NotifyEntry();
				entry.setContent(mCursor.getString(mCursor.getColumnIndex("content")));
				entry.setDate(String.valueOf(mCursor.getLong(mCursor.getColumnIndex("date"))));
				entry.setType(mCursor.getString(mCursor.getColumnIndex("type")));
				notifyList.add(entry);
				LogUtil.D("NotifyInfoDB", "reqest entry:" + entry.getContent());
				mCursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			
			if (mDBHelper != null) {
				mDBHelper.close();
			}
		}
		return notifyList;
	}
}
