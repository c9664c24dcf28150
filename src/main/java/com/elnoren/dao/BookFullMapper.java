/*
 * Builds a Book from a row that joins shelf state with book data: identity, type, path,
 * completion, classify, ordering, protocol, cover, MD5 and source. Every value is taken by column
 * position rather than by name.
 */
package com.elnoren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.document.Book;

final class BookFullMapper extends AbstractRowMapper {
	@Override
	public Object mapRow(Cursor rs) throws SQLiteException {
		return toBook(rs);
	}

	public Book toBook(Cursor cursor) throws SQLiteException {

		Book book = new Book();

		// The projection must return ssid, title, author, bookType, bookPath, completed, classify,
		// orderBy, bookProtocol, cover, md5 and bookSource at indexes 0 to 11, in exactly that
		// order.
		book.ssid = cursor.getString(0);
		book.title = cursor.getString(1);
		book.author = cursor.getString(2);
		book.bookType = cursor.getInt(3);
		book.bookPath = cursor.getString(4);
		book.completed = cursor.getInt(5);
		book.classify = cursor.getString(6);
		book.orderBy = cursor.getInt(7);
		// newOrderBy starts equal to the stored orderBy.
		book.newOrderBy = book.orderBy;
		book.bookProtocol = cursor.getString(8);
		book.cover = cursor.getString(9);
		book.md5 = cursor.getString(10);
		book.book_source = cursor.getInt(11);

		return book;

	}
}
