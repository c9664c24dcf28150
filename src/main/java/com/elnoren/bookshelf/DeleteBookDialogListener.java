/*
 * On confirm, removes one book by ssid from the shelf table and from the recent-books table, then
 * reloads the shelf cursor for the current classification and the recent list.
 */
package com.elnoren.bookshelf;

import android.content.DialogInterface;

import com.elnoren.document.Book;

//书籍删除对话框的点击事件处理
class DeleteBookDialogListener implements DialogInterface.OnClickListener {
    final BookShelfFragment fragment;
    final Book book;

    DeleteBookDialogListener(BookShelfFragment fragment, Book book) {
        this.fragment = fragment;
        this.book = book;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.shelfDao.delete(book.ssid);
        fragment.recentDao.deleteBook(book.ssid);
        // Reloading after both deletes keeps the deleted book out of the rebuilt cursor.
        fragment.reloadShelfCursor(fragment.currentClassifyId);
        fragment.loadRecentBooks();
    }
}
