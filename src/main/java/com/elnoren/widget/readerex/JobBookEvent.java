package com.elnoren.widget.readerex;

import com.elnoren.reader.bookreader.BookReaderInfo;

/**
 * Posted (EventBus) each time the reader shows another page of a book.
 */
public class JobBookEvent {
	private final BookReaderInfo bookReaderInfo;

	public JobBookEvent(BookReaderInfo bookReaderInfo) {
		this.bookReaderInfo = bookReaderInfo;
	}

	public BookReaderInfo getBookReaderInfo() {
		return bookReaderInfo;
	}
}
