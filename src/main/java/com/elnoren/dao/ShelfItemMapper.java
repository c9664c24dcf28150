/*
 * Maps a shelf row to a Book carrying only ssid, completion flag, classify and protocol. The
 * values are read by position, 0 to 3, in exactly that order.
 */
package com.elnoren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.document.Book;

final class ShelfItemMapper extends AbstractRowMapper {
	@Override
	public Object mapRow(Cursor rs) throws SQLiteException {
		return toBook(rs);
	}

	/**
	 * The remaining Book fields keep their defaults, and the cursor is not moved.
	 */
	public Book toBook(Cursor cursor) throws SQLiteException {

		Book book = new Book();
		
		book.ssid = cursor.getString(0);
		book.completed = cursor.getInt(1);
		book.classify = cursor.getString(2);
		book.bookProtocol = cursor.getString(3);


		return book;

	}
}
