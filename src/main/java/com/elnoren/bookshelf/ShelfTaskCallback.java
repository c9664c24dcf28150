/*
 * When ready, stores the request and book as pending on the fragment's path handler and then sends
 * message 0. Storing first ensures the handler finds them when it processes the message.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;

class ShelfTaskCallback implements BookShelfFragment.ReadyCallback {
    final BookShelfFragment fragment;
    final BookShelfFragment.BookPathRequest operations;
    final Book book;

    ShelfTaskCallback(BookShelfFragment fragment, BookShelfFragment.BookPathRequest operations, Book book) {
        this.fragment = fragment;
        this.operations = operations;
        this.book = book;
    }

    public void onReady() {
        fragment.pathHandler.setPending(operations, book);
        fragment.pathHandler.sendEmptyMessage(0);
    }
}
