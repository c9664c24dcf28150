package com.elnoren.core.b;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The tables and URIs one content provider serves. The provider attaches its database, asks
 * match for the code of a URI and hands the call on with that code.
 */
public abstract class ProviderModel {
	private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteOpenHelper dbHelper;

	public void attach(SQLiteOpenHelper helper) {
		dbHelper = helper;
		registerUris();
	}

	/**
	 * The code registered for the URI, or UriMatcher.NO_MATCH when this model does not serve it.
	 */
	public int match(Uri uri) {
		return uriMatcher.match(uri);
	}

	public UriMatcher getUriMatcher() {
		return uriMatcher;
	}

	public SQLiteDatabase getDatabase() {
		return dbHelper.getWritableDatabase();
	}

	public abstract void registerUris();

	public abstract Cursor query(int match, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder);

	public abstract Uri insert(int match, Uri uri, ContentValues values);

	public abstract int delete(int match, Uri uri, String selection, String[] selectionArgs);

	public abstract int update(int match, Uri uri, ContentValues values, String selection,
			String[] selectionArgs);
}
