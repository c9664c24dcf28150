/*
 * Footer load-more callback that makes the reply list fragment fetch its next page of replies.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.ui.TopicListFooter2;

class ReplyFooterListener implements TopicListFooter2.TopicFooterListener {
    final ReplyMeFragment fragment;

    ReplyFooterListener(ReplyMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadReplies();
    }
}
