/*
 * Handles the book URIs of the shelf provider over t_books: "books" addresses the whole table with
 * the caller's selection, while "book/<id>", "book/path/<path>" and "book/md5/<md5>" narrow it to
 * one column value taken from the URI's last segment. where builds the column clause and args puts
 * the decoded key before the caller's arguments, so the two must keep the same placeholder order.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.elnoren.dao.DbSchema;
import com.elnoren.core.b.ProviderModel;
import com.elnoren.util.AppPaths;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Serves the books the app knows (t_books): all of them, one by id, and those with a given file
 * path or md5.
 */
public class BooksProviderModel extends ProviderModel {

	private static final int MATCH_BOOKS = 1;
	private static final int MATCH_BOOK = 2;
	private static final int MATCH_BOOK_PATH = 3;
	private static final int MATCH_BOOK_MD5 = 4;

	private static final String AUTHORITY = AppPaths.PROVIDER_AUTHORITY;
	private static final String TABLE = DbSchema.BooksTable.TABLE_NAME;

	@Override
	public void registerUris() {
		UriMatcher matcher = getUriMatcher();
		matcher.addURI(AUTHORITY, "books", MATCH_BOOKS);
		matcher.addURI(AUTHORITY, "book/path/*", MATCH_BOOK_PATH);
		matcher.addURI(AUTHORITY, "book/md5/*", MATCH_BOOK_MD5);
		matcher.addURI(AUTHORITY, "book/*", MATCH_BOOK);
	}

	/** The row the URI names, ANDed with the caller's selection. */
	private String where(int match, String selection) {
		// Any match other than an id or a path is treated as md5.
		String column = match == MATCH_BOOK ? BaseColumns._ID
				: match == MATCH_BOOK_PATH ? DbSchema.BooksTable.COLUMN_BOOK_PATH
				: DbSchema.BooksTable.COLUMN_MD5;
		// The caller's selection is bracketed so that an OR inside it cannot widen the key test.
		return selection == null ? column + "=?" : column + "=? and (" + selection + ")";
	}

	private String[] args(Uri uri, String[] selectionArgs) {
		String encoded = uri.getEncodedPath();
		// Cut from the encoded path so that an escaped slash (%2F) stays inside the key;
		// "/book/path/%2Fsdcard%2Fa.txt" gives "/sdcard/a.txt" after decoding.
		String key = encoded.substring(encoded.lastIndexOf('/') + 1);
		try {
			// URLDecoder also turns a plus sign into a space.
			key = URLDecoder.decode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			key = uri.getLastPathSegment();
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] args = new String[n + 1];
		// The key fills the first placeholder, the one that where puts before the caller's
		// selection.
		args[0] = key;
		for (int i = 0; i < n; i++) {
			args[i + 1] = selectionArgs[i];
		}
		return args;
	}

	@Override
	public Cursor query(int match, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		if (match == MATCH_BOOKS) {
			return getDatabase().query(TABLE, projection, selection, selectionArgs, null, null,
					sortOrder);
		}
		return getDatabase().query(TABLE, projection, where(match, selection),
				args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(int match, Uri uri, ContentValues values) {
		if (match != MATCH_BOOKS) {
			// Rows are inserted only through the whole-table URI; any other matched URI is
			// rejected.
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		getDatabase().insertOrThrow(TABLE, null, values);
		// The returned URI ends in the _ID given in values.
		return Uri.withAppendedPath(AppPaths.BOOK_ID_URI, values.getAsString(BaseColumns._ID));
	}

	@Override
	public int delete(int match, Uri uri, String selection, String[] selectionArgs) {
		if (match == MATCH_BOOKS) {
			return getDatabase().delete(TABLE, selection, selectionArgs);
		}
		return getDatabase().delete(TABLE, where(match, selection), args(uri, selectionArgs));
	}

	@Override
	public int update(int match, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (match == MATCH_BOOKS) {
			return getDatabase().update(TABLE, values, selection, selectionArgs);
		}
		return getDatabase().update(TABLE, values, where(match, selection), args(uri, selectionArgs));
	}
}
