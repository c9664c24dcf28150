/*
 * Serves the recent-reading list under the recents paths of the app's provider authority and
 * dispatches on the match codes registered in registerUris. Queries run one raw SQL statement that
 * joins t_recent to t_books and t_shelf on ssid, so a recent row shows up only while its book is
 * in both tables. The list, top-N and single-book routes differ only in ordering, limit or ssid
 * filter. Queries ignore the projection, selection and sort arguments. Inserts, updates and
 * deletes act on t_recent alone. A route a method does not handle throws IllegalArgumentException.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.elnoren.core.b.ProviderModel;
import com.elnoren.util.AppPaths;

public class RecentsProvider extends ProviderModel {

	private static final int MATCH_RECENTS = 1;
	private static final int MATCH_RECENT_BOOK = 2;
	public static final int MATCH_RECENTS_TOP = 3;

	/**
	 * BookCursorMapper finds these columns by name, so their names must stay while their order may
	 * change.
	 */
	private static final String SELECT_RECENTS_SQL = "select t_books.bookType,t_books.bookPath,t_books._id,t_books.title,t_books.author,t_books.pageNum,t_recent.pageNo,t_recent.fromType,t_recent.extInfo from t_books,t_recent,t_shelf where t_recent.ssid=t_books._id and t_recent.ssid=t_shelf._id";

	private static final String AUTHORITY = AppPaths.PROVIDER_AUTHORITY;

	public static final Uri RECENTS_URI = Uri.parse("content://" + AUTHORITY
			+ "/recents");
	public static final Uri RECENTS_TOP_URI = Uri.parse("content://"
			+ AUTHORITY + "/recents/top");

	@Override
	public void registerUris() {
		UriMatcher matcher = getUriMatcher();
		matcher.addURI(AUTHORITY, "recents", MATCH_RECENTS);
		matcher.addURI(AUTHORITY, "recents/top/*", MATCH_RECENTS_TOP);
		matcher.addURI(AUTHORITY, "recents/*", MATCH_RECENT_BOOK);
	}

	@Override
	public Cursor query(int match, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		Cursor ret = null;
		switch (match) {
		case MATCH_RECENTS:
			ret = getDatabase().rawQuery(
					SELECT_RECENTS_SQL + " order by t_recent."
							+ "updateTime" + " desc " + "", null);
			break;
		case MATCH_RECENTS_TOP:
			ret = getDatabase().rawQuery(
					SELECT_RECENTS_SQL + " order by t_recent."
							+ "updateTime" + " desc limit "
							+ ContentUris.parseId(uri), null);
			break;
		case MATCH_RECENT_BOOK:
			// quotes in the path segment are doubled so it stays inside the literal
			ret = getDatabase().rawQuery(
					SELECT_RECENTS_SQL + " and t_recent.ssid='"
							+ uri.getLastPathSegment().replace("'", "''") + "'", null);
			break;
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return ret;
	}

	@Override
	public Uri insert(int match, Uri uri, ContentValues values) {
		Uri ret = null;
		switch (match) {
		case MATCH_RECENTS:
			// insertOrThrow throws on a constraint failure, and the returned Uri is built from the
			// ssid value, not from the new row id.
			getDatabase().insertOrThrow("t_recent", "title", values);
			ret = Uri.withAppendedPath(RECENTS_URI, "/"
					+ values.get("ssid"));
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
		switch (match) {
		case MATCH_RECENTS:
			ret = getDatabase().delete("t_recent", selection, selectionArgs);
			break;
		// The single-book delete uses the caller's selection and not the path segment, so without
		// a selection it removes every recent row.
		case MATCH_RECENT_BOOK:
			ret = getDatabase().delete("t_recent", selection, selectionArgs);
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
		switch (match) {
		case MATCH_RECENTS:
			// Only the list route accepts updates, and the caller narrows the rows with the
			// selection.
			ret = getDatabase().update("t_recent", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Uri IllegalArgument:" + uri);
		}
		return ret;
	}

}
