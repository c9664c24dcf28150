package com.elnoren.booktransfer;

import com.elnoren.document.Book;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A book's description as the JSON text that one phone sends another before the file.
 */
public class BookCodec {

	public static String encode(Book book) {
		JSONObject json = new JSONObject();
		try {
			json.put("ssid", book.ssid);
			json.put("title", book.title);
			json.put("author", book.author);
			json.put("publisher", book.publisher);
			json.put("publishdate", book.publishdate);
			json.put("subject", book.subject);
			json.put("bookType", book.bookType);
			json.put("bookPath", book.bookPath);
			json.put("pageNum", book.pageNum);
			json.put("bookSource", book.book_source);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json.toString();
	}

	public static Book decode(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		Book book = new Book(json.getString("ssid"), json.optString("title", null));
		book.author = json.optString("author", null);
		book.publisher = json.optString("publisher", null);
		book.publishdate = json.optString("publishdate", null);
		book.subject = json.optString("subject", null);
		book.bookType = json.optInt("bookType", -1);
		book.bookPath = json.getString("bookPath");
		book.pageNum = json.optInt("pageNum");
		book.book_source = json.optInt("bookSource");
		return book;
	}
}
