/*
 * Runnable that smooth-scrolls the fragment's list view to its first position when run.
 */
package com.elnoren.mobile.note.ui;

class ScrollToTopRunnable implements Runnable {
    final NoteListFragment fragment;

    ScrollToTopRunnable(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(0);
    }
}
