/*
 * Writes a shelf order for every adapter position as count minus index, so the first book ranks
 * highest. With 3 books, positions 0, 1 and 2 store 3, 2 and 1.
 */
package com.elnoren.bookshelf;

import com.elnoren.document.Book;

//更新全局 order
class UpdateOrderThread extends Thread {
    final BookShelfFragment fragment;

    UpdateOrderThread(BookShelfFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final int count = fragment.booksAdapter.getCount();

        for (int i = 0; i < count; i++) {
            final Book book = (Book) fragment.booksAdapter.getItem(i);
            fragment.shelfDao.updateOrder(book.getSsid(), count - i);
        }
    }
}
