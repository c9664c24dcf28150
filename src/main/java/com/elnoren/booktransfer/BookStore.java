package com.elnoren.booktransfer;

import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.google.inject.Inject;

import java.io.File;

/**
 * Puts the books received from another phone on the shelf.
 */
public class BookStore {

	@Inject
	ShelfDao shelfDao;

	/** The received book, whose file now lies at bookFile, goes on the shelf as downloaded. */
	public void addBook(Book book, File bookFile) {
		book.bookPath = bookFile.getAbsolutePath();
		book.fromType = Book.FROM_TYPE_SHELF;
		book.completed = 1;
		if (!shelfDao.isExist(book.ssid)) {
			shelfDao.insert(book);
		}
	}
}
