package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.ui.ReplyListFooter;

/**
 * The reply list's footer: loads the next page of replies.
 */
class RefreshCallback implements ReplyListFooter.ReplyFooterListener {
    final NoteBodyFragment fragment;

    RefreshCallback(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadReplies();
    }
}
