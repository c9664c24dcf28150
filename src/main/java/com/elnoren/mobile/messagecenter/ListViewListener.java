/*
 * Turns the list's pull gestures into page loads on MessageCenterFragment: each gesture sets the
 * fragment's page field and calls loadPage, which fetches that page on its own thread.
 */
package com.elnoren.mobile.messagecenter;

import android.widget.TextView;

import com.elnoren.mobile.widget.ExtListView;

class ListViewListener implements ExtListView.RefreshListener {
    final MessageCenterFragment fragment;

    ListViewListener(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off during a refresh; MessageHandler decides whether to switch it
        // back on once the first page arrives.
        fragment.listView.setPullLoadEnable(false);
        fragment.refreshing = true;
        fragment.page = 1;
        fragment.loadPage(fragment.page);
    }

    @Override
    public void onLoadMore() {
        fragment.listView.setPullRefreshEnable(false);
        // The next page comes from the number of items held, at 20 per page: 45 held gives 45 / 20
        // + 1 = page 3, and none gives page 1.
        if (fragment.messages == null || fragment.messages.isEmpty())
            fragment.page = 1;
        else
            fragment.page = (fragment.messages.size() / 20) + 1;
        fragment.loadPage(fragment.page);
    }

    public void onShowRefreshTime(TextView refreshTimeText) {
        refreshTimeText.setText(fragment.formatLastRefreshTime());
    }
}
