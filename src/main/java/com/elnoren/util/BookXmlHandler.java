package com.elnoren.util;

import com.elnoren.document.Book;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a book's description XML: the text of its Title, Author, Publisher, PublishDate, Subject,
 * SSID and Pages elements (any case) becomes the book's fields.
 */
public class BookXmlHandler extends DefaultHandler {

	private Book book;
	private final StringBuilder text = new StringBuilder();

	@Override
	public void startDocument() {
		book = new Book();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = (localName.length() > 0 ? localName : qName).toLowerCase();
		String value = text.toString().trim();
		text.setLength(0);
		if (value.length() == 0) {
			return;
		}
		if (name.equals("title")) {
			book.title = value;
		} else if (name.equals("author") || name.equals("creator")) {
			book.author = value;
		} else if (name.equals("publisher")) {
			book.publisher = value;
		} else if (name.equals("publishdate") || name.equals("date")) {
			book.publishdate = value;
		} else if (name.equals("subject")) {
			book.subject = value;
		} else if (name.equals("ssid")) {
			book.ssid = value;
		} else if (name.equals("pages")) {
			try {
				book.pageNum = Integer.parseInt(value);
			} catch (NumberFormatException ignored) {
			}
		}
	}

	/** The book read, or null when it has no title. */
	public Book getBook() {
		return book != null && book.title != null ? book : null;
	}
}
