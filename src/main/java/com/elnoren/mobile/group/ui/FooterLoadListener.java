/*
 * Forwards the footer's load-more request to the fragment, which then fetches the next page of
 * replies.
 */
package com.elnoren.mobile.group.ui;

class FooterLoadListener implements TopicListFooter2.TopicFooterListener {
    final MyReplyFragment fragment;

    FooterLoadListener(MyReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadData();
    }
}
