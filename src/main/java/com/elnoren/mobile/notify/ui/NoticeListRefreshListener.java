/*
 * On pull-to-refresh, marks a refresh as pending, reloads the notice through the fragment and then
 * flags that a reload was requested.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.widget.PullToRefreshListView;

class NoticeListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final NoticeDetailFragment fragment;

    NoticeListRefreshListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshPending = true;
        fragment.loadNotice();
        fragment.reloadRequested = true;
    }
}
