/*
 * Answers CLIENT_BOOKS_ON_SHELF with a JSON object whose ids array lists every shelf book's ssid
 * as a string, for example {"ids":["123","456"]}.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.bookshelf.dao.WidgetBookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.gartetor.ui.WebClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooksOnShelfProtocal extends BaseJsProtocalExecutor {
	
	protected ShelfDao bookDao = new WidgetBookDao(getActivity());

	public BooksOnShelfProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_BOOKS_ON_SHELF";
	}

	@Override
	public void handle(String data) {
		triggerClient(buildShelfJson().toString());
	}

	protected JSONObject buildShelfJson() {
		List<Book> books = bookDao.getAllshelfbooks();
		JSONArray array = new JSONArray();
		// A null book list yields an empty array, so the page still gets {"ids":[]}.
		if (books != null) {
			for (Book book : books) {
				array.put(String.valueOf(book.getSsid()));
			}
		}
		JSONObject result = new JSONObject();
		try {
			result.put("ids", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
