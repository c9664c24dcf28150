/*
 * When the list footer asks for more, requests the next page through the fragment's loadTopics.
 */
package com.elnoren.mobile.group.ui;

class TopicFooterReloadListener implements TopicListFooter.LoadMoreListener {
    final TopicListFragment fragment;

    TopicFooterReloadListener(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadTopics();
    }
}
