/*
 * Load-more footer callback that retries a failed load by asking the group fragment for its next
 * page.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.widget.LoadMoreFooter;

class RetryCallback implements LoadMoreFooter.OnLoadMoreListener {
    final GroupFragment fragment;

    RetryCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetry() {
        fragment.loadNextPage();
    }
}
