/*
 * Reads and writes book records through the app's ContentResolver, addressing a single book by
 * appending its id, file path or md5 to an AppPaths base URI. Existence checks gate the writes:
 * insertIfNotExist inserts only when no row matches the book's ssid, and update and updateMd5
 * write only when one does. Turning cursors into Book objects or booleans is left to the inherited
 * CursorBookQuery helpers get, query and exist, called with one of two mappers. The Context
 * overloads take the resolver from the context when injection has not set it, and the field keeps
 * that resolver for later calls.
 */
package com.elnoren.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.elnoren.core.b.CursorBookQuery;
import com.elnoren.core.b.RowMapper;
import com.elnoren.document.Book;
import com.elnoren.util.AppPaths;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

@Singleton
public class SqliteBookDao extends CursorBookQuery implements BookDao {

	/** simple column mapper */
	public final static RowMapper<Book> BOOK_SIMPLE_INFO_MAPPER = new BookBriefMapper();
	/** full column mapper */
	public final static RowMapper<Book> BOOK_INFO_MAPPER = new BookDetailMapper();

	/**
	 * Injected by Guice; it stays null when the class is built with new, a case the Context
	 * overloads handle.
	 */
	@Inject
	protected ContentResolver contentResolver;

	/**
	 * Runs the id query itself and reads one row rather than calling exist(cursor); the finally
	 * block closes the cursor even when moveToNext throws.
	 */
	public boolean isExist(String bookId) {

		Uri uri = Uri.withAppendedPath(AppPaths.BOOK_ID_URI, bookId);

		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		if (cursor == null) {
			return false;
		}
		try {
			// The provider query may return null, which is treated as no row, as with
			// exist(cursor) used elsewhere; a row is present exactly when the cursor yields at
			// least one row.
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}

	}

	/**
	 * Returns false both when a row with the book's ssid already exists and when the provider
	 * rejects the values with IllegalArgumentException; any other exception propagates to the
	 * caller.
	 */
	@Override
	public boolean insertIfNotExist(Book book) {
		boolean bool = false;
		if (!isExist(book.ssid)) {

			ContentValues cv = new ContentValues();
			cv.put("title", book.title);
			cv.put("author", book.author);
			cv.put("subject", book.subject);
			cv.put("publisher", book.publisher);
			cv.put("publishdate", book.publishdate);
			// ssid becomes the row's _id, the key that isExist, get and delete append to
			// BOOK_ID_URI.
			cv.put("_id", book.ssid);

			cv.put("pageNum", book.pageNum);
			cv.put("startPage", book.startPage);
			cv.put("bookType", book.bookType);
			cv.put("bookPath", book.bookPath);
			cv.put("bookSource", book.book_source);

			// A null cover is left out of the values rather than written as null.
			if (book.cover != null) {
				cv.put("cover", book.cover);
			}
			cv.put("md5", book.md5);
			try {
				contentResolver.insert(AppPaths.BOOK_URI, cv);
				// Set only after insert returns without throwing; the Uri that insert returns is
				// not checked.
				bool = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return bool;
	}

	/**
	 * Writes the same columns as the one-argument insertIfNotExist. isExist(bookId, context) runs
	 * first and already assigns the resolver when it was null, so the null check before the insert
	 * finds it set.
	 */
	@Override
	public boolean insertIfNotExist(Book book, Context context) {
		boolean bool = false;
		if (!isExist(book.ssid,context)) {

			ContentValues cv = new ContentValues();
			cv.put("title", book.title);
			cv.put("author", book.author);
			cv.put("subject", book.subject);
			cv.put("publisher", book.publisher);
			cv.put("publishdate", book.publishdate);
			cv.put("_id", book.ssid);

			cv.put("pageNum", book.pageNum);
			cv.put("startPage", book.startPage);
			cv.put("bookType", book.bookType);
			cv.put("bookPath", book.bookPath);
			cv.put("bookSource", book.book_source);

			if (book.cover != null) {
				cv.put("cover", book.cover);
			}
			cv.put("md5", book.md5);
			try {
				if (contentResolver == null) {
					contentResolver = context.getContentResolver();
				}
				contentResolver.insert(AppPaths.BOOK_URI, cv);
				bool = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return bool;
	}

	/**
	 * String.valueOf turns a null id into the text null in the path. The cursor and rowMapper go
	 * to the inherited get(cursor, rowMapper), which produces the result.
	 */
	@Override
	public Book get(String bookId, RowMapper<Book> rowMapper) {

		Uri uri = Uri.withAppendedPath(AppPaths.BOOK_ID_URI, String.valueOf(bookId));

		Cursor cursor = contentResolver.query(uri, null, null, null, null);

		return get(cursor, rowMapper);

	}

	/**
	 * Always uses BOOK_SIMPLE_INFO_MAPPER, never BOOK_INFO_MAPPER.
	 */
	@Override
	public Book getBook(String bookId) {
		return get(bookId, BOOK_SIMPLE_INFO_MAPPER);
	}

	@Override
	public boolean exist(String bookId) {
		Uri uri = Uri.withAppendedPath(AppPaths.BOOK_ID_URI, String.valueOf(bookId));
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		return exist(cursor);

	}

	/**
	 * True only if the provider reports at least one deleted row, so an already empty table gives
	 * false.
	 */
	@Override
	public boolean deleteAllBooks() {
		return contentResolver.delete(AppPaths.BOOK_URI, null, null) > 0;
	}

	@Override
	public boolean delete(String bookId) {
		Uri uri = Uri.withAppendedPath(AppPaths.BOOK_ID_URI, String.valueOf(bookId));
		return contentResolver.delete(uri, null, null) > 0;
	}

	/**
	 * Returns false without writing when no row has the book's ssid; the updated-row count is not
	 * checked, so true means only that update did not throw IllegalArgumentException.
	 */
	@Override
	public boolean update(Book book) {

		boolean bool = false;
		if (isExist(book.ssid)) {

			ContentValues cv = new ContentValues();
			cv.put("title", book.title);
			cv.put("author", book.author);
			cv.put("subject", book.subject);
			cv.put("publisher", book.publisher);
			cv.put("publishdate", book.publishdate);
			cv.put("_id", book.ssid);

			cv.put("pageNum", book.pageNum);
			cv.put("startPage", book.startPage);
			cv.put("bookType", book.bookType);
			cv.put("bookPath", book.bookPath);
			cv.put("bookSource", book.book_source);

			// Because cover is put only when non-null, updating a book that has no cover keeps the
			// stored one.
			if (book.cover != null) {
				cv.put("cover", book.cover);
			}
			cv.put("md5", book.md5);
			try {
				Uri uri = Uri.withAppendedPath(AppPaths.BOOK_ID_URI,
						String.valueOf(book.ssid));
				contentResolver.update(uri, cv, null, null);
				bool = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		return bool;

	}

	/**
	 * Unlike the one-argument isExist, the answer comes from the inherited exist(cursor); the
	 * resolver fallback here is what insertIfNotExist(book, context) relies on.
	 */
	public boolean isExist(String bookId, Context context) {

		Uri uri = Uri.withAppendedPath(AppPaths.BOOK_ID_URI, String.valueOf(bookId));

		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}
		Cursor cursor = contentResolver.query(uri, null, null, null, null);

		return exist(cursor);
	}

	/**
	 * The path is URL-encoded as UTF-8 so slashes and other reserved characters stay inside one
	 * URI segment, e.g. /sdcard/a b.pdf becomes %2Fsdcard%2Fa+b.pdf. If encoding throws, the raw
	 * path is appended.
	 */
	@Override
	public boolean existPath(String bookPath) {
		try {
			bookPath = URLEncoder.encode(bookPath, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Uri uri = Uri.withAppendedPath(AppPaths.BOOK_PATH_URI, bookPath);

		Cursor cursor = contentResolver.query(uri, null, null, null, null);

		return exist(cursor);
	}

	/**
	 * Unlike existPath, the md5 is appended without encoding.
	 */
	@Override
	public boolean existMd5(String md5) {
		Uri uri = Uri.withAppendedPath(AppPaths.BOOK_MD5_URI, md5);
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		return exist(cursor);
	}

	/**
	 * Several rows may share an md5, so every match is returned as a list built with the brief
	 * mapper.
	 */
	@Override
	public List<Book> getByMd5(String md5) {
		Uri uri = Uri.withAppendedPath(AppPaths.BOOK_MD5_URI, md5);
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		return query(cursor, BOOK_SIMPLE_INFO_MAPPER);
	}

	/**
	 * Writes only the md5 column of an existing id; false when the id is absent or the provider
	 * throws IllegalArgumentException.
	 */
	@Override
	public boolean updateMd5(String bookId, String newMd5) {

		boolean bool = false;
		if (isExist(bookId)) {

			ContentValues cv = new ContentValues();
			cv.put("md5", newMd5);
			try {
				Uri uri = Uri.withAppendedPath(AppPaths.BOOK_ID_URI, bookId);
				contentResolver.update(uri, cv, null, null);
				bool = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		return bool;
	}
}
