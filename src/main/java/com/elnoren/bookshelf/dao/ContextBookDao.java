/*
 * Passes deleteAll, deleteBook and insertOrUpdate unchanged to ContentBookDao, and receives a
 * Context by injection.
 */
package com.elnoren.bookshelf.dao;

import android.content.Context;

import com.elnoren.document.Book;
import com.google.inject.Inject;

public class ContextBookDao extends ContentBookDao {

	@Inject private Context context;

	@Override
	public boolean deleteAll() {
		return super.deleteAll();
	}

	@Override
	public boolean deleteBook(String ssid) {
		return super.deleteBook(ssid);
	}

	@Override
	public boolean insertOrUpdate(Book book) {
		return super.insertOrUpdate(book);
	}

}
