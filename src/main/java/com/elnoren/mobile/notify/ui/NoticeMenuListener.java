/*
 * Forwards the reply-list footer's load-more event straight to the fragment's loadReplies method.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.ui.ReplyListFooter;

class NoticeMenuListener implements ReplyListFooter.ReplyFooterListener {
    final NoticeDetailFragment fragment;

    NoticeMenuListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadReplies();
    }
}
