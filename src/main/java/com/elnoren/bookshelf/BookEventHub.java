package com.elnoren.bookshelf;

import com.elnoren.document.Book;

/**
 * The events of the books shown on the shelf, between each book's view and the shelf.
 */
public class BookEventHub {

	/** What a book's view asks of the shelf. */
	public interface BookEventListener {

		void openBook(String ssid, BookView source);

		void resumeDownload(String ssid, BookView source);

		void pauseDownload(String ssid, BookView source);

		void onBookSelected(Book book, boolean selected);

		void requestCover(Book book);

		void onBookLongClicked();

		void onViewAttached(BookView view);

		void onViewDetached(BookView view);
	}

	/** What the shelf tells a book's view. */
	public interface BookSelectionListener {

		void onLongPressIgnored();

		void onEventIdle();
	}
}
