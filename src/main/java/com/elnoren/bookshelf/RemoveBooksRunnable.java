/*
 * Deletes the files of every book in the delete listener's set through the fragment; it is meant
 * to run on its own thread.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;

import java.util.Iterator;

class RemoveBooksRunnable implements Runnable {
    final DeleteBooksDialogListener parent;

    RemoveBooksRunnable(DeleteBooksDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        for (final Iterator iterator = parent.books.iterator(); iterator.hasNext(); ) {
            final Book book = (Book) iterator.next();

            parent.fragment.removeBookFiles(book);
        }
    }
}
