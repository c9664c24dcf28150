package com.elnoren.mobile.messagecenter;

import android.widget.AbsListView;

/**
 * Remembers where the message list is scrolled, so that a recreated view comes back there.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final MessageCenterFragment fragment;

    ListScrollListener(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.scrollPosition = firstVisibleItem;
    }
}
