/*
 * Manages shelf entries, rows keyed by the same id as book rows, through the ContentResolver and
 * keeps the book table in step: insert first adds the book through BookDao when absent, and
 * delete(bookId) and deleteAllShelfBooks remove book rows before shelf rows. Each entry carries a
 * classify group, a completed flag, a protocol string and an orderBy weight. Lists come back in
 * descending orderBy, and an entry inserted with orderBy 0 gets one more than the current maximum.
 * Which URI a read uses depends on whether the caller passes the BOOK_SIMPLE_INFO_MAPPER instance.
 * Context overloads fill in the resolver, and the book DAO, when injection left them null.
 */
package com.elnoren.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elnoren.core.b.CursorBookQuery;
import com.elnoren.core.b.RowMapper;
import com.elnoren.core.util.StringUtil;
import com.elnoren.document.Book;
import com.elnoren.util.AppPaths;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

@Singleton
public class SqliteShelfDao extends CursorBookQuery implements ShelfDao {

	public final static String[] BOOK_SIMPLE_INFO_COLS = {
			"t_shelf._id", "completed", "classify" };

	/** simple column mapper */
	public final static RowMapper<Book> BOOK_SIMPLE_INFO_MAPPER = new ShelfItemMapper();

	/** full column data */
	public final static String[] BOOK_INFO_COLS = {
			"t_shelf._id", "title", "author", "bookType", "bookPath",
			"completed", "classify", "orderBy", "bookProtocol", "cover",
			"md5", "bookSource" };

	/** full column mapper */
	public final static RowMapper<Book> BOOK_INFO_MAPPER = new BookFullMapper();

	@Inject
	protected ContentResolver contentResolver;

	/**
	 * Writes or removes the book row each shelf entry refers to; null outside injection, a case
	 * insert(Book, Context) handles by creating one.
	 */
	@Inject
	BookDao bookDao;

	/**
	 * Checks the shelf table, not the book table, so a book row with no shelf entry gives false.
	 */
	@Override
	public boolean isExist(String bookId) {

		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));

		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToNext();
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

	/**
	 * Same check as isExist(bookId), after taking the resolver from context when the field is
	 * null.
	 */
	@Override
	public boolean isExist(String bookId, Context context) {
		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));
		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}

		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.moveToNext();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * The book row is inserted first and its result ignored, so an existing book is kept as it is
	 * and the shelf insert goes ahead either way.
	 */
	@Override
	public boolean insert(Book book) {

		boolean bool = false;

		bookDao.insertIfNotExist(book);

		ContentValues cv = new ContentValues();
		cv.put("classify", book.classify);
		cv.put("_id", book.ssid);
		cv.put("completed", book.completed);
		cv.put("bookProtocol", book.bookProtocol);

		// orderBy 0 means unset and places the entry above all others, e.g. with current maximum 7
		// it gets 8; if the max query returns no cursor getMaxOrder yields 0 and the entry gets 1.
		if (book.orderBy == 0) {
			cv.put("orderBy", getMaxOrder() + 1);
		} else {
			cv.put("orderBy", book.orderBy);
		}
		// One timestamp feeds both columns, so a new entry starts with equal insert and update
		// times.
		long nowTime = System.currentTimeMillis();
		cv.put("insertTime", nowTime);
		cv.put("updateTime", nowTime);

		try {
			contentResolver.insert(AppPaths.SHELF_URI, cv);
			bool = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return bool;

	}

	/**
	 * Same as insert except that insertTime and updateTime come from the book, so the entry keeps
	 * times supplied by the caller instead of the current time.
	 */
	@Override
	public boolean insertShelfAddBook(Book book) {

		boolean bool = false;

		bookDao.insertIfNotExist(book);

		ContentValues cv = new ContentValues();
		cv.put("classify", book.classify);
		cv.put("_id", book.ssid);
		cv.put("completed", book.completed);
		cv.put("bookProtocol", book.bookProtocol);

		if (book.orderBy == 0) {
			cv.put("orderBy", getMaxOrder() + 1);
		} else {
			cv.put("orderBy", book.orderBy);
		}
		cv.put("insertTime", book.insertTime);
		cv.put("updateTime", book.updateTime);

		try {
			contentResolver.insert(AppPaths.SHELF_URI, cv);
			bool = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return bool;

	}

	/**
	 * Book rows are removed first; the result reflects only the shelf delete, so it is false when
	 * the shelf table was already empty.
	 */
	@Override
	public boolean deleteAllShelfBooks() {

		bookDao.deleteAllBooks();
		// delete all shelfbooks in shelf
		return contentResolver.delete(AppPaths.SHELF_URI, null, null) > 0;
	}

	/**
	 * The book row is deleted first; the return value reports only whether a shelf row was
	 * removed.
	 */
	@Override
	public boolean delete(String bookId) {

		bookDao.delete(bookId);
		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));

		return contentResolver.delete(uri, null, null) > 0;
	}

	/**
	 * Moves one entry to another group and stamps updateTime, which updateCompletedFlag does not
	 * do.
	 */
	@Override
	public void updateClassify(String bookId, String classify) {
		ContentValues cv = new ContentValues();
		cv.put("classify", classify);
		cv.put("updateTime", System.currentTimeMillis());

		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));
		contentResolver.update(uri, cv, null, null);

	}

	/**
	 * Renames a group by moving every entry whose classify equals oldClassify; the old name is
	 * bound as a selection argument, not spliced into the SQL.
	 */
	@Override
	public void changeClassify(String oldClassify, String newClassify) {

		ContentValues values = new ContentValues();
		values.put("classify", newClassify);
		values.put("updateTime", System.currentTimeMillis());
		contentResolver.update(AppPaths.SHELF_URI, values, "classify"
				+ "=?", new String[] { oldClassify });

	}

	/**
	 * Sets completed to 1 without touching updateTime; the two-argument overload writes any flag
	 * value.
	 */
	@Override
	public void updateCompletedFlag(String bookId) {
		ContentValues cv = new ContentValues();
		cv.put("completed", 1);
		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));
		contentResolver.update(uri, cv, null, null);
	}

	@Override
	public List<Book> getBooksByClassify(String classify,
			RowMapper<Book> rowMapper) {

		Uri uri;
		// The mapper is compared by identity: only the BOOK_SIMPLE_INFO_MAPPER instance reads
		// SHELF_URI, and any other mapper, even another ShelfItemMapper, reads SHELF_BOOK_URI.
		if (rowMapper == BOOK_SIMPLE_INFO_MAPPER) {
			uri = AppPaths.SHELF_URI;
		} else {
			uri = AppPaths.SHELF_BOOK_URI;
		}

		// Highest orderBy first, which puts entries inserted with orderBy 0 on top.
		String orderBy = "orderBy" + " desc";
		Cursor cursor = contentResolver.query(uri, null,
				"classify" + "=?", new String[] { classify },
				orderBy);

		return query(cursor, rowMapper);

	}

	@Override
	public List<Book> getBooksInClassifies(String[] arrayClassifys,
			RowMapper<Book> rowMapper) {

		Uri uri;
		if (rowMapper == BOOK_SIMPLE_INFO_MAPPER) {
			uri = AppPaths.SHELF_URI;
		} else {
			uri = AppPaths.SHELF_BOOK_URI;
		}

		// 按照权重进行倒序处理
		String orderBy = "orderBy" + " desc";

		// One placeholder per classify, bound from the same array, e.g. {"a","b"} gives classify
		// in (?,?).
		StringBuffer whereString = new StringBuffer();
		whereString.append("classify").append(" in").append(" (");
		for (int i = 0; i < arrayClassifys.length; i++) {
			if (i > 0) {
				whereString.append(",");
			}
			whereString.append("?");
		}
		whereString.append(")");

		Cursor cursor = contentResolver.query(uri, null, whereString.toString(),
				arrayClassifys, orderBy);

		return query(cursor, rowMapper);
	}

	@Override
	public Book get(String bookId, RowMapper<Book> rowMapper) {

		Uri uri;
		// Same identity-based choice as the list reads, here between SHELF_ID_URI and
		// SHELF_BOOK_ID_URI.
		if (rowMapper == BOOK_SIMPLE_INFO_MAPPER) {
			uri = AppPaths.SHELF_ID_URI;
		} else {
			uri = AppPaths.SHELF_BOOK_ID_URI;
		}
		uri = Uri.withAppendedPath(uri, String.valueOf(bookId));
		Cursor cursor = contentResolver.query(uri, null, null, null, null);

		return get(cursor, rowMapper);
	}

	/**
	 * Reads every entry through SHELF_BOOK_URI with the full mapper and no sort order.
	 */
	@Override
	public List<Book> getAllshelfbooks() {
		Cursor cursor = contentResolver
				.query(AppPaths.SHELF_BOOK_URI, null, null, null, null);
		return query(cursor, BOOK_INFO_MAPPER);
	}

	@Override
	public void updateCompletedFlag(String bookId, int completedFlag) {

		ContentValues cv = new ContentValues();
		cv.put("completed", completedFlag);

		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));
		contentResolver.update(uri, cv, null, null);
	}

	/**
	 * Stamps updateTime with the current milliseconds, written as a decimal string.
	 */
	@Override
	public void updateLastestTime(String bookId) {

		String time = new String("" + System.currentTimeMillis());
		ContentValues cv = new ContentValues();
		cv.put("updateTime", time);

		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));
		contentResolver.update(uri, cv, null, null);

	}

	/**
	 * Sets an explicit weight; list reads return larger orderBy values first.
	 */
	@Override
	public void updateOrder(String bookId, int order) {

		ContentValues cv = new ContentValues();
		cv.put("orderBy", String.valueOf(order));
		cv.put("updateTime", System.currentTimeMillis());

		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));
		contentResolver.update(uri, cv, null, null);

	}

	/**
	 * Asks the provider for the single aggregate column max(orderBy) over the shelf and reads it
	 * back by that exact name; returns 0 when the query gives no cursor.
	 */
	private int getMaxOrder() {
		final int defaultValue = 0;
		String[] columns = { "max(orderBy)" };
		Cursor cursor = contentResolver.query(AppPaths.SHELF_URI, columns, null, null,
				null);
		int value = defaultValue;
		if (cursor != null) {
			cursor.moveToFirst();
			value = cursor.getInt(cursor.getColumnIndex("max(orderBy)"));
			cursor.close();
		}

		return value;
	}

	/**
	 * Without injection, the resolver comes from context and a new SqliteBookDao is created. That
	 * DAO has no resolver of its own, so insertIfNotExist(book, context) is called to give it one
	 * from the same context.
	 */
	@Override
	public boolean insert(Book book, Context context) {

		boolean bool = false;
		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}
		if (bookDao == null) {
			bookDao = new SqliteBookDao();
		}
		bookDao.insertIfNotExist(book, context);

		ContentValues cv = new ContentValues();
		cv.put("classify", book.classify);
		cv.put("_id", book.ssid);
		cv.put("completed", book.completed);
		cv.put("bookProtocol", book.bookProtocol);

		if (book.orderBy == 0) {
			cv.put("orderBy", getMaxOrder() + 1);
		} else {
			cv.put("orderBy", book.orderBy);
		}
		long nowTime = System.currentTimeMillis();
		cv.put("insertTime", nowTime);
		cv.put("updateTime", nowTime);

		try {
			contentResolver.insert(AppPaths.SHELF_URI, cv);
			bool = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return bool;

	}

	/**
	 * Removes only the shelf entry; unlike delete(bookId), the book row stays.
	 */
	@Override
	public boolean delete(String bookId, Context context) {
		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}
		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));
		return contentResolver.delete(uri, null, null) > 0;
	}

	/**
	 * True when the provider reports at least one updated row, so an id with no shelf entry gives
	 * false.
	 */
	@Override
	public boolean updateBookProtocol(String bookId, String bookProtocol) {
		ContentValues cv = new ContentValues();
		cv.put("bookProtocol", bookProtocol);
		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, String.valueOf(bookId));
		return contentResolver.update(uri, cv, null, null) > 0;
	}

	/**
	 * Writes protocol and orderId into the bookProtocol and completed columns of one entry and
	 * returns the provider's count of updated rows.
	 */
	public int update(Context context, String bookId, String protocol,
			int orderId) {
		ContentValues cv = new ContentValues();
		cv.put("bookProtocol", protocol);
		cv.put("completed", orderId);
		Uri uri = Uri.withAppendedPath(AppPaths.SHELF_ID_URI, bookId);
		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}
		return contentResolver.update(uri, cv, null, null);
	}
}
