package com.elnoren.mobile.downloadspecial.ui;

import android.widget.AbsListView;

/**
 * Shows the list footer's end mark only when the chapters do not all fit on the screen.
 */
class ListScrollListener implements AbsListView.OnScrollListener {

    final ChapterDownloadFragment2 fragment;

    ListScrollListener(ChapterDownloadFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.footerView.setLoadMoreState(false, totalItemCount > visibleItemCount);
    }
}
