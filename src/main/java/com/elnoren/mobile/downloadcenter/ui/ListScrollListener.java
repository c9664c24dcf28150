/*
 * Scroll listener that updates the download center list footer whenever the footer is not in its
 * loading state, turning on its second load-more flag only when the list holds more items than are
 * visible.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.widget.AbsListView;

import com.elnoren.mobile.group.ui.TopicListFooter2;

class ListScrollListener implements AbsListView.OnScrollListener {

    final DownloadCenterFragment fragment;

    ListScrollListener(DownloadCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.footerView.getState() != TopicListFooter2.STATE_LOADING) {
            // Example: 12 items with 8 visible sets (false, true); 5 items with 5 visible sets
            // (false, false).
            if (totalItemCount > visibleItemCount) {
                fragment.footerView.setLoadMoreState(false, true);
            } else {
                fragment.footerView.setLoadMoreState(false, false);
            }
        }
    }
}
