/*
 * Builds a lightweight Book from the current cursor row, filling only identity, title, author,
 * type, path and MD5. Columns are looked up by their BooksTable names, so the order of the query's
 * projection does not matter.
 */
package com.elnoren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.document.Book;

final class BookBriefMapper extends AbstractRowMapper {
	@Override
	public Object mapRow(Cursor rs) throws SQLiteException {
		return toBook(rs);
	}

	/**
	 * Reads only the row the cursor is already on and does not move the cursor. Every Book field
	 * not listed here keeps whatever value a new Book starts with.
	 */
	public Book toBook(Cursor cursor) throws SQLiteException {

		Book book = new Book();

		// The _id column of t_books holds the book's ssid as TEXT.
		book.ssid = this.getString(cursor,DbSchema.BooksTable.COLUMN_ID);
		book.title = this.getString(cursor,DbSchema.BooksTable.COLUMN_TITLE);
		book.author = this.getString(cursor,DbSchema.BooksTable.COLUMN_AUTHOR);
		book.author = this.getString(cursor,DbSchema.BooksTable.COLUMN_AUTHOR);
		book.bookType = this.getInt(cursor,DbSchema.BooksTable.COLUMN_BOOK_TYPE);
		book.bookPath = this.getString(cursor,DbSchema.BooksTable.COLUMN_BOOK_PATH);
		book.md5 = this.getString(cursor,DbSchema.BooksTable.COLUMN_MD5);

		return book;

	}
}
