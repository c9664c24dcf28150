package com.elnoren.mobile.clouddisk.ui;

import android.widget.AbsListView;

/**
 * Closes a row's open slide menu as soon as the file list starts to scroll.
 */
class CloudDiskScrollListener implements AbsListView.OnScrollListener {
    final CloudDisk1Activity activity;

    CloudDiskScrollListener(CloudDisk1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            activity.listView.closeOpenedItem();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
