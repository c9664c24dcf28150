/*
 * Turns one cursor row into a Book by reading nine columns by name. Column positions are looked up
 * on the first call and then kept in fields. One mapper instance therefore expects every cursor it
 * gets to have the same column layout.
 */
package com.elnoren.bookshelf.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.document.Book;

final class BookCursorMapper extends AbstractRowMapper {

	/**
	 * Integer.MAX_VALUE means the indexes are not resolved yet. getColumnIndex returns -1 for a
	 * missing column and never this value, so the lookup runs only once per instance.
	 */
	private int idIndex = Integer.MAX_VALUE;
	private int bookTypeIndex;
	private int bookPathIndex;
	private int titleIndex;
	private int authorIndex;
	private int pageNumIndex;
	private int pageNoIndex;
	private int fromTypeIndex;
	private int extInfoIndex;

	@Override
	public Object mapRow(Cursor c) throws SQLiteException {
		return toBook(c);
	}

	public Book toBook(Cursor c) throws SQLiteException {
		if (idIndex == Integer.MAX_VALUE) {
			idIndex = c.getColumnIndex(BaseColumns._ID);
			bookTypeIndex = c.getColumnIndex("bookType");
			bookPathIndex = c.getColumnIndex("bookPath");
			titleIndex = c.getColumnIndex("title");
			authorIndex = c.getColumnIndex("author");
			pageNumIndex = c.getColumnIndex("pageNum");
			pageNoIndex = c.getColumnIndex("pageNo");
			fromTypeIndex = c.getColumnIndex("fromType");
			extInfoIndex = c.getColumnIndex("extInfo");
		}

		Book result = new Book();
		// The _id column fills ssid and is read as a string.
		result.ssid = c.getString(idIndex);
		result.bookType = c.getInt(bookTypeIndex);
		result.bookPath = c.getString(bookPathIndex);
		result.title = c.getString(titleIndex);
		result.author = c.getString(authorIndex);
		result.pageNum = c.getInt(pageNumIndex);
		result.pageNo = c.getInt(pageNoIndex);
		result.fromType = c.getInt(fromTypeIndex);
		result.extInfo = c.getString(extInfoIndex);

		return result;

	}

}
