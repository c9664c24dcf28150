/*
 * Exposes shelf data under the shelf paths of the app's provider authority. The simple routes
 * touch t_shelf alone and use the caller's projection. The books routes join t_shelf to t_books on
 * _id and always return SqliteShelfDao.BOOK_INFO_COLS. Single-item routes take the id from the
 * last path segment and combine it with any caller selection. Only the simple list route accepts
 * inserts, only the simple routes accept deletes and updates, and anything else throws
 * IllegalArgumentException.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.elnoren.core.b.ProviderModel;
import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.util.AppPaths;

public class ShelfProvider extends ProviderModel {

	private static final int MATCH_SIMPLE_BOOKS = 1;
	private static final int MATCH_SIMPLE_BOOK = 2;
	private static final int MATCH_BOOKS = 3;
	private static final int MATCH_BOOK = 4;

	private static final String AUTHORITY = AppPaths.PROVIDER_AUTHORITY;

	public static final Uri SIMPLE_BOOKS_URI = Uri.parse("content://"
			+ AUTHORITY + "/shelf/simple/books");
	/**
	 * Ends with a slash so an id can be appended for the single-book routes.
	 */
	public static final Uri SIMPLE_BOOK_URI = Uri.parse("content://"
			+ AUTHORITY + "/shelf/simple/book/");
	public static final Uri BOOKS_URI = Uri.parse("content://" + AUTHORITY
			+ "/shelf/books");
	public static final Uri BOOK_URI = Uri.parse("content://" + AUTHORITY
			+ "/shelf/book/");
			

	@Override
	public void registerUris() {
		UriMatcher uriMatcher = getUriMatcher();
		uriMatcher.addURI(AUTHORITY, "shelf/simple/books", MATCH_SIMPLE_BOOKS);
		uriMatcher.addURI(AUTHORITY, "shelf/simple/book/*", MATCH_SIMPLE_BOOK);
		uriMatcher.addURI(AUTHORITY, "shelf/books", MATCH_BOOKS);
		uriMatcher.addURI(AUTHORITY, "shelf/book/*", MATCH_BOOK);
	}

	@Override
	public Cursor query(int match, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor ret;
		if (match == MATCH_BOOKS) {
			// The join condition always comes first and the caller's selection is ANDed after it,
			// so selection "x=?" gives "t_shelf._id=t_books._id and x=?".
			String sql = (selection != null) ? "t_shelf." + BaseColumns._ID
					+ "=t_books." + BaseColumns._ID + " and " + selection
					: "t_shelf." + BaseColumns._ID + "=t_books."
							+ BaseColumns._ID;

			// With no sort order given, rows are sorted by the orderBy column, descending.
			ret = getDatabase().query(
					"t_shelf,t_books",
					SqliteShelfDao.BOOK_INFO_COLS,
					sql,
					selectionArgs,
					null,
					null,
					(sortOrder == null) ? "orderBy desc"
							: sortOrder);
		} else if (match == MATCH_BOOK) {
			// quotes in the path segment are doubled so it stays inside the literal
			String sql = "t_shelf." + BaseColumns._ID + "=t_books."
					+ BaseColumns._ID + " and t_shelf." + BaseColumns._ID
					+ "='" + uri.getLastPathSegment().replace("'", "''") + "'";
			sql = (selection != null) ? sql + " and " + selection : sql;
			ret = getDatabase().query("t_shelf,t_books", SqliteShelfDao.BOOK_INFO_COLS, sql,
					selectionArgs, null, null, null);
		} else if (match == MATCH_SIMPLE_BOOKS) {
			ret = getDatabase().query(
					"t_shelf",
					projection,
					selection,
					selectionArgs,
					null,
					null,
					(sortOrder == null) ? "orderBy desc"
							: sortOrder);
		} else if (match == MATCH_SIMPLE_BOOK) {
			// The _id has no table prefix because only t_shelf is queried, so
			// .../shelf/simple/book/7 gives "_id = '7'".
			String id = String.format("%s = '%s'", BaseColumns._ID,
					uri.getLastPathSegment().replace("'", "''"));
			// Unlike the books routes, an empty selection string is treated the same as null here.
			id = TextUtils.isEmpty(selection) ? id : (id + " and " + selection);
			ret = getDatabase().query("t_shelf", projection, id,
					selectionArgs, null, null, null);
		} else {
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return ret;
	}

	@Override
	public Uri insert(int match, Uri uri, ContentValues values) {
		Uri ret;
		switch (match) {
		case MATCH_SIMPLE_BOOKS:
			// BaseColumns._ID serves as the null-column hack for an empty insert, and the returned
			// URI carries the new row id.
			long id = getDatabase().insertOrThrow("t_shelf",
					BaseColumns._ID, values);
			ret = Uri.withAppendedPath(SIMPLE_BOOK_URI, "/" + id);
			break;
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return ret;
	}

	@Override
	public int delete(int match, Uri uri, String selection,
			String[] selectionArgs) {
		int ret = 0;
		SQLiteDatabase db = getDatabase();
		switch (match) {
		case MATCH_SIMPLE_BOOKS:
			ret = db.delete("t_shelf", selection, selectionArgs);
			break;
		case MATCH_SIMPLE_BOOK:
			String id = uri.getLastPathSegment();
			// The id is bound as an argument here, and the caller's selection is not used for
			// single-shelf deletes.
			ret = db.delete("t_shelf", BaseColumns._ID
					+ "=?", new String[] {id});
			break;
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return ret;
	}

	@Override
	public int update(int match, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int ret = 0;
		SQLiteDatabase db = getDatabase();
		switch (match) {
		case MATCH_SIMPLE_BOOKS:
			ret = db.update("t_shelf", values, selection,
					selectionArgs);
			break;
		case MATCH_SIMPLE_BOOK:
			String id = BaseColumns._ID + "='" + uri.getLastPathSegment().replace("'", "''") + "'";
			if (selection != null) {
				// The caller's selection comes first and the id condition after it; the id has no
				// placeholder, so selectionArgs bind only to the selection.
				id = selection + " and " + id;
			}
			ret = db.update("t_shelf", values, id,
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return ret;
	}

}
