/*
 * Runs a shelf sync for the delete listener's fragment activity; it is started on a new thread.
 */
package com.elnoren.bookshelf;

class SyncBooksRunnable implements Runnable {
    final DeleteBooksDialogListener parent;

    SyncBooksRunnable(DeleteBooksDialogListener parent) {
        this.parent = parent;
    }

    public void run() {
        ShelfSyncManager.getInstance().syncShelf(parent.fragment.getActivity());
    }
}
