/*
 * Reads and writes pending shelf-sync rows of tb_book_sync through its own ShelfDbHelper, mapping
 * each row to a BookSync and back. A row is addressed by the triple of user id, source and key
 * (WHERE_ONE), which update, delete and findOne all use; lists come back in _ID order.
 */
package com.elnoren.bookshelf.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf changes waiting to be synced (table tb_book_sync of the shelf database), one per user,
 * source and book.
 */
public class BookSyncDao {

	/**
	 * find reads cursor columns by index 0 to 4, so this order must match those reads.
	 */
	private static final String[] COLUMNS = { BookSyncTable.UID, BookSyncTable.SOURCE,
			BookSyncTable.OPERATE, BookSyncTable.KEY, BookSyncTable.CONTENT };
	private static final String WHERE_ONE = BookSyncTable.UID + "=? and " + BookSyncTable.SOURCE
			+ "=? and " + BookSyncTable.KEY + "=?";

	private final ShelfContentProvider.ShelfDbHelper helper;

	public BookSyncDao(Context context) {
		// The application context, so the helper does not hold on to a shorter-lived context.
		helper = new ShelfContentProvider.ShelfDbHelper(context.getApplicationContext());
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private static String[] key(BookSync sync) {
		// Source is bound as text, in the same order as the placeholders of WHERE_ONE.
		return new String[] { sync.getUid(), String.valueOf(sync.getSource()), sync.getKey() };
	}

	private static ContentValues values(BookSync sync) {
		ContentValues values = new ContentValues();
		values.put(BookSyncTable.UID, sync.getUid());
		values.put(BookSyncTable.SOURCE, sync.getSource());
		values.put(BookSyncTable.OPERATE, sync.getOperate());
		values.put(BookSyncTable.KEY, sync.getKey());
		values.put(BookSyncTable.CONTENT, sync.getContent());
		return values;
	}

	public void insert(BookSync sync) {
		db().insert(BookSyncTable.TABLE_NAME, null, values(sync));
	}

	public void update(BookSync sync) {
		// Affects every row with the same user, source and key, and none if no row has them; the
		// key columns are rewritten with the same values.
		db().update(BookSyncTable.TABLE_NAME, values(sync), WHERE_ONE, key(sync));
	}

	public void delete(BookSync sync) {
		db().delete(BookSyncTable.TABLE_NAME, WHERE_ONE, key(sync));
	}

	public BookSync findOne(String uid, int source, String key) {
		List<BookSync> list = find(WHERE_ONE, new String[] { uid, String.valueOf(source), key });
		// The first row in _ID order, or null when none matches.
		return list.isEmpty() ? null : list.get(0);
	}

	public List<BookSync> findByUid(String uid) {
		return find(BookSyncTable.UID + "=?", new String[] { uid });
	}

	public List<BookSync> findAll() {
		// Null selection and args read the whole table.
		return find(null, null);
	}

	private List<BookSync> find(String selection, String[] args) {
		List<BookSync> list = new ArrayList<BookSync>();
		Cursor c = db().query(BookSyncTable.TABLE_NAME, COLUMNS, selection, args, null, null,
				BookSyncTable._ID);
		try {
			while (c.moveToNext()) {
				BookSync sync = new BookSync();
				sync.setUid(c.getString(0));
				sync.setSource(c.getInt(1));
				sync.setOperate(c.getInt(2));
				sync.setKey(c.getString(3));
				sync.setContent(c.getString(4));
				list.add(sync);
			}
		} finally {
			// Closed in finally so that a failing read still releases the cursor.
			c.close();
		}
		return list;
	}
}
