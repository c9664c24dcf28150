/*
 * Handles the classify URIs of the shelf provider over t_classifys: the whole table, and one
 * classify named by its uuid as the last path segment. "classify/id" and "classify/types" can only
 * be read; they read the table with the caller's own selection, just as "classifys" does, and any
 * other operation on them throws.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.elnoren.core.b.ProviderModel;
import com.elnoren.dao.DbSchema;
import com.elnoren.util.AppPaths;

/**
 * Serves the shelf's classifies (t_classifys).
 */
public class ClassifyProviderModel extends ProviderModel {

	private static final int MATCH_CLASSIFYS = 1;
	private static final int MATCH_CLASSIFY = 2;
	private static final int MATCH_QUERY_ID = 3;
	private static final int MATCH_TYPES = 4;

	private static final String AUTHORITY = AppPaths.PROVIDER_AUTHORITY;
	private static final String TABLE = DbSchema.ClassifyTable.TABLE_NAME;

	/**
	 * Public bases that callers append to or query; CLASSIFY_URI plus a uuid is what insert
	 * returns.
	 */
	public static final Uri CLASSIFYS_URI = Uri.parse("content://" + AUTHORITY + "/classifys");
	public static final Uri CLASSIFY_URI = Uri.parse("content://" + AUTHORITY + "/classify");
	public static final Uri QUERY_ID_URI = Uri.parse("content://" + AUTHORITY + "/classify/id");

	@Override
	public void registerUris() {
		UriMatcher matcher = getUriMatcher();
		matcher.addURI(AUTHORITY, "classifys", MATCH_CLASSIFYS);
		matcher.addURI(AUTHORITY, "classify/id", MATCH_QUERY_ID);
		matcher.addURI(AUTHORITY, "classify/types", MATCH_TYPES);
		matcher.addURI(AUTHORITY, "classify/*", MATCH_CLASSIFY);
	}

	@Override
	public Cursor query(int match, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		switch (match) {
		case MATCH_CLASSIFYS:
		case MATCH_QUERY_ID:
		case MATCH_TYPES:
			return getDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
					sortOrder);
		case MATCH_CLASSIFY:
			// The uuid from the path replaces any selection and args the caller gave.
			return getDatabase().query(TABLE, projection, "uuid=?",
					new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
	}

	@Override
	public Uri insert(int match, Uri uri, ContentValues values) {
		if (match != MATCH_CLASSIFYS) {
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		getDatabase().insertOrThrow(TABLE, null, values);
		// The returned URI carries the uuid from values, so values should hold a uuid for the URI
		// to name the new row.
		return Uri.withAppendedPath(CLASSIFY_URI, values.getAsString("uuid"));
	}

	@Override
	public int delete(int match, Uri uri, String selection, String[] selectionArgs) {
		switch (match) {
		case MATCH_CLASSIFYS:
			return getDatabase().delete(TABLE, selection, selectionArgs);
		case MATCH_CLASSIFY:
			// Deletes by uuid only; the caller's selection is ignored.
			return getDatabase().delete(TABLE, "uuid=?", new String[] { uri.getLastPathSegment() });
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
	}

	@Override
	public int update(int match, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		switch (match) {
		case MATCH_CLASSIFYS:
			return getDatabase().update(TABLE, values, selection, selectionArgs);
		case MATCH_CLASSIFY:
			return getDatabase().update(TABLE, values, "uuid=?",
					new String[] { uri.getLastPathSegment() });
		// The id and types URIs land here and throw, as they do in insert and delete.
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
	}
}
