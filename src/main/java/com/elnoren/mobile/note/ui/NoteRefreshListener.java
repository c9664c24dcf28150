/*
 * Pull-to-refresh handler that first calls the shared sync manager's syncIfLoggedIn with true,
 * then reloads the fragment's note data cache.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.note.NoteSyncManager;
import com.gartetor.widget.PullToRefreshListView;

class NoteRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final NoteListFragment fragment;

    NoteRefreshListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        NoteSyncManager.getInstance(fragment.getActivity()).syncIfLoggedIn(true);
        fragment.noteDataCache.reload();
        if(fragment.noteBook == null && ! fragment.slideMode){
        }
    }
}
