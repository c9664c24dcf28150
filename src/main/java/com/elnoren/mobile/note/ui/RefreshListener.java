/*
 * Pull-to-refresh handler that swaps in empty note and item lists, so loadNotes computes page 1
 * and the next result rebuilds the list from scratch.
 */
package com.elnoren.mobile.note.ui;

import android.os.Parcelable;

import com.elnoren.mobile.note.NoteInfo;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;

class RefreshListener implements PullToRefreshListView.OnRefreshListener {
    final ShareNoteListFragment owner;

    RefreshListener(ShareNoteListFragment fragment) {
        this.owner = fragment;
    }
    @Override
    public void onRefresh() {
        owner.noteInfos = new ArrayList<NoteInfo>();
        owner.listItems = new ArrayList<Parcelable>();
        owner.loadNotes();
    }
}
