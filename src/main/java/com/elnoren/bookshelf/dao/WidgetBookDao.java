/*
 * Extends SqliteShelfDao so that each delete first broadcasts the widget update action and then
 * runs the parent delete. Two helpers pack an ssid, a cover string and a column index into the
 * parent's insert and update calls.
 */
package com.elnoren.bookshelf.dao;

import android.content.Context;
import android.content.Intent;

import com.elnoren.dao.SqliteShelfDao;
import com.elnoren.document.Book;
import com.google.inject.Inject;

public class WidgetBookDao extends SqliteShelfDao {

	@Inject private Context context;
	public static final String ACTION_WIDGET_UPDATE = "com.elnoren.widget.BookWidget_update";

	public WidgetBookDao() {

	}

	public WidgetBookDao(Context context) {
		// Stores the application context instead of the context that was passed in.
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean delete(String ssid) {
		Book book = new Book();
		book.ssid = ssid;
		Intent intent = new Intent();
		// The broadcast goes out before the delete, whether or not the delete then succeeds.
		intent.setAction(ACTION_WIDGET_UPDATE);
		context.sendBroadcast(intent);
		return super.delete(ssid);
	}

	@Override
	public boolean delete(String ssid, Context c) {
		// The passed context replaces the stored one, so later broadcasts use it too.
		this.context = c;
		Book book = new Book();
		book.ssid = ssid;
		Intent intent = new Intent();
		intent.setAction(ACTION_WIDGET_UPDATE);
		context.sendBroadcast(intent);
		return super.delete(ssid, this.context);

	}

	public void addBook(Context context, String ssid, String bookCover,
			int columnIndex) {
		Book book = new Book();
		book.setSsid(ssid);
		book.setBookProtocol(bookCover);
		// The column index is stored through setCompleted.
		book.setCompleted(columnIndex);
		insert(book, context);
	}

	public void updateBook(Context context, String ssid, String bookCover,
			int columnIndex) {
		update(context, ssid, bookCover, columnIndex);
	}

}
