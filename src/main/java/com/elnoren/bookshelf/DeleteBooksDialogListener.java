/*
 * Confirms a multi-book delete. For a logged-in user, each non-default book first gets a sync
 * record, its download stopped and a completed flag of 2. The records are saved and a shelf sync
 * runs on a background thread. Then every non-default book is removed from the shelf and recent
 * tables, the shelf is told it changed, the views are reloaded and the selected views passed to
 * the view helper. Files are deleted in the background only when the checkbox is ticked, and the
 * selection is cleared at the end.
 */
package com.elnoren.bookshelf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.elnoren.bookshelf.dao.BookSync;
import com.elnoren.document.Book;
import com.gartetor.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

//删除书架书籍对话框上的确定点击事件
class DeleteBooksDialogListener implements DialogInterface.OnClickListener {
    final BookShelfFragment fragment;
    final Set books;
    final CheckBox checkBox;

    DeleteBooksDialogListener(BookShelfFragment fragment, Set books, CheckBox checkBox) {
        this.fragment = fragment;
        this.books = books;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The sync records are built only when logged in; the database deletes that follow run
        // either way.
        if (BookShelfManager.getInstance().isLogin(fragment.getActivity())) {
            final List<BookSync> bookSyncs = new ArrayList<BookSync>();

            for (final Iterator iterator = books.iterator(); iterator.hasNext(); ) {
                final Book book = (Book) iterator.next();

                // The default book is never queued for sync, stopped or deleted.
                if (!book.getSsid().equals(BookShelfFragment.DEFAULT_BOOK_SSID)) {
                    bookSyncs.add(fragment.createBookSync(book));

                    fragment.downloadManager.stopDownload(String.valueOf(book.getSsid()));

                    fragment.shelfDao.updateCompletedFlag(book.getSsid(), 2);
                    book.completed = 2;
                }
            }

            fragment.reloadShelfCursor(fragment.currentClassifyId);

            ShelfSyncManager.getInstance().saveSyncRecords(fragment.getActivity(), bookSyncs);

            new Thread(new SyncBooksRunnable(this)).start();
        }

        for (final Iterator iterator = books.iterator(); iterator.hasNext(); ) {
            final Book book = (Book) iterator.next();

            if (!book.getSsid().equals(BookShelfFragment.DEFAULT_BOOK_SSID)) {
                fragment.shelfDao.delete(book.ssid);
                fragment.recentDao.deleteBook(book.ssid);
            }
        }

        // The set size serves only as the starting capacity of the view list.
        final int size = books.size();

        // The application context is used for the shelf-changed notice, not the activity.
        ActivityUtils.notifyShelfChanged(fragment.getActivity().getApplicationContext());

        fragment.reloadShelfCursor(fragment.currentClassifyId);

        fragment.loadRecentBooks();

        // Each child currently marked selected is collected, and setViews receives exactly those
        // views.
        final int totalViews = fragment.viewHelper.getChildCount2();

        final List<View> remainViews = new ArrayList<View>(size);

        for (int i = 0; i < totalViews; i++) {
            final View view = fragment.viewHelper.getChildAt2(i);

            if (view.isSelected()) {
                remainViews.add(view);
            }
        }

        fragment.viewHelper.setViews(remainViews.toArray(new View[0]));
        // File removal runs on its own thread only when the checkbox is checked; otherwise the
        // files stay on disk.
        if (this.checkBox.isChecked()) {
            new Thread(new RemoveBooksRunnable(this)).start();
        }

        // The selection is emptied and a count of 0 reported before the empty-shelf check and
        // leaving selection mode.
        fragment.selectedBooks.clear();
        fragment.onSelectionCountChanged(fragment.selectedBooks.size());

        if (!fragment.hasShelfBooks()) {
            fragment.onShelfRefresh();
        }

        fragment.exitSelectionMode();
    }
}
