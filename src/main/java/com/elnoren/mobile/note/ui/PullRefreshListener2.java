package com.elnoren.mobile.note.ui;

import com.gartetor.widget.PullToRefreshListView;

/**
 * Pull to refresh: loads the note and its replies again from the first page.
 */
class PullRefreshListener2 implements PullToRefreshListView.OnRefreshListener {
    final NoteBodyFragment fragment;

    PullRefreshListener2(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshing = true;
        fragment.replies.clear();
        fragment.replyTotal = 0;
        fragment.loadNote();
        fragment.loadReplies();
    }
}
