/*
 * A content provider that serves one read-only file under a fixed URI: the downloaded update
 * package at UpdateManager.apkFile. Any other URI fails to open, and query, insert, delete and
 * update change nothing.
 */
package com.galdarix.uhome.upgrade;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Lets the package installer read the downloaded update (UpdateManager), read-only, through the
 * permission that the install intent grants.
 */
public class UpdateFileProvider extends ContentProvider {

	public static final Uri URI = Uri.parse("content://com.galdarix.uhome.healthykitchen.update/update.apk");
	public static final String APK_TYPE = "application/vnd.android.package-archive";

	@Override
	public boolean onCreate() {
		// There is nothing to set up; returning true reports that the provider loaded.
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Any URI that differs from URI raises FileNotFoundException, including one with an extra
		// path or a query, so no other file can be opened.
		if (!URI.equals(uri)) {
			throw new FileNotFoundException(uri.toString());
		}
		// The mode argument is ignored, and the file is always opened read-only.
		return ParcelFileDescriptor.open(UpdateManager.apkFile(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		// Gives the same type for every URI, matching the type that UpdateManager sets on its
		// install intent.
		return APK_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
