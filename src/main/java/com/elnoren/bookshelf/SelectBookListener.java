/*
 * Adds the tapped book to the fragment's selection and runs the fragment's delete for the selected
 * books, so a single delete takes the same path as a multi-select delete.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;

class SelectBookListener implements BookListAdapter.BookSelectionListener {
    final BookShelfFragment fragment;

    SelectBookListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBookSelected(Book book) {
        this.fragment.selectedBooks.add(book);
        fragment.deleteSelectedBooks();
    }
}
