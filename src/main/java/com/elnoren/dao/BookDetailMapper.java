/*
 * Builds a Book carrying the complete t_books metadata from the current cursor row. Each column is
 * read by its name from BooksTable, so the projection may list the columns in any order but must
 * include all thirteen.
 */
package com.elnoren.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elnoren.core.b.AbstractRowMapper;
import com.elnoren.document.Book;

final class BookDetailMapper extends AbstractRowMapper {
	@Override
	public Object mapRow(Cursor rs) throws SQLiteException {
		return toBook(rs);
	}

	/**
	 * Reads only the row the cursor is positioned on and does not advance it, so the caller drives
	 * iteration. The shelf-related fields are not read here and keep their defaults.
	 */
	public Book toBook(Cursor cursor) throws SQLiteException {

		Book book = new Book();

		// The t_books primary key is stored as TEXT in _id and becomes the ssid.
		book.ssid = this.getString(cursor, DbSchema.BooksTable.COLUMN_ID);
		book.title = this.getString(cursor, DbSchema.BooksTable.COLUMN_TITLE);
		book.author = this.getString(cursor, DbSchema.BooksTable.COLUMN_AUTHOR);
		book.publisher = this.getString(cursor, DbSchema.BooksTable.COLUMN_PUBLISHER);
		book.publishdate = this.getString(cursor, DbSchema.BooksTable.COLUMN_PUBLISH_DATE);
		book.subject = this.getString(cursor, DbSchema.BooksTable.COLUMN_SUBJECT);
		book.pageNum = this.getInt(cursor, DbSchema.BooksTable.COLUMN_PAGE_NUM);
		book.startPage = this.getInt(cursor, DbSchema.BooksTable.COLUMN_START_PAGE);
		book.bookType = this.getInt(cursor, DbSchema.BooksTable.COLUMN_BOOK_TYPE);
		book.bookPath = this.getString(cursor, DbSchema.BooksTable.COLUMN_BOOK_PATH);
		book.book_source = this.getInt(cursor, DbSchema.BooksTable.COLUMN_BOOK_SOURCE);
		book.cover = this.getString(cursor, DbSchema.BooksTable.COLUMN_COVER);
		book.md5 = this.getString(cursor, DbSchema.BooksTable.COLUMN_MD5);

		return book;

	}
}
