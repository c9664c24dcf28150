/*
 * Forwards the pull-to-load list's next-page event to
 * SubscriptionFolderFragment.loadFolderResources, which advances pageIndex and requests the
 * following page.
 */
package com.elnoren.mobile.resource.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

/**
 * 加载更多监听器
 */
class LoadNextPageListener
        implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
    final SubscriptionFolderFragment owner;

    LoadNextPageListener(SubscriptionFolderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadNextPage() {
        owner.loadFolderResources();
    }
}
