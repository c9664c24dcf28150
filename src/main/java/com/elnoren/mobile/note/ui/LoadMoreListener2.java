/*
 * Next-page listener: loadNotes derives the page from how many notes are already held, so this
 * fetches the following page.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class LoadMoreListener2 implements PullToRefreshAndLoadListView.LoadNextPageListener {
    final ShareNoteListFragment owner;

    LoadMoreListener2(ShareNoteListFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onLoadNext() {
        owner.loadNotes();
    }
}
