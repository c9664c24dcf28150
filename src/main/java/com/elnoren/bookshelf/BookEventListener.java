/*
 * Adapts the view-facing interface BookEventHub.BookEventListener to the shelf's own method names:
 * each forwarding default method passes a view event to its shelf counterpart, so an implementer
 * writes only the shelf methods.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;

/**
 * The shelf's handling of its books: open, download, select, import. The events of a book's view
 * (BookEventHub.BookEventListener) come to these methods.
 */
public interface BookEventListener extends BookEventHub.BookEventListener {

	void onBookClick(String bookId, BookView source);

	void onResumeDownload(String bookId, BookView source);

	void onCancelDownload(String bookId, BookView source);

	void onBookCheckChanged(Book book, boolean isChecked);

	void downloadCoverIfMissing(Book book);

	void addShelfListener(BookSelectionListener listener);

	void removeShelfListener(BookSelectionListener listener);

	void showImportPopup();

	void onClearRequested();

	@Override
	default void openBook(String ssid, BookView source) {
		onBookClick(ssid, source);
	}

	@Override
	default void resumeDownload(String ssid, BookView source) {
		onResumeDownload(ssid, source);
	}

	/**
	 * A pause from the view reaches the shelf as a cancel.
	 */
	@Override
	default void pauseDownload(String ssid, BookView source) {
		onCancelDownload(ssid, source);
	}

	@Override
	default void onBookSelected(Book book, boolean selected) {
		onBookCheckChanged(book, selected);
	}

	@Override
	default void requestCover(Book book) {
		downloadCoverIfMissing(book);
	}

	/**
	 * Long clicks and view attach and detach do nothing unless an implementation overrides them.
	 */
	@Override
	default void onBookLongClicked() {
	}

	@Override
	default void onViewAttached(BookView view) {
	}

	@Override
	default void onViewDetached(BookView view) {
	}
}
