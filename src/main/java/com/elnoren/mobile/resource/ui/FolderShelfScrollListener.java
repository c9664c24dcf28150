/*
 * Turns slide gestures on the fragment's list on or off as the list scrolls: sliding is on only
 * when the list holds more items than fit on screen.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.AbsListView;

class FolderShelfScrollListener implements AbsListView.OnScrollListener {
    final FolderShelfFragment fragment;

    FolderShelfScrollListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, 12 items with 8 visible turns sliding on, while 5 items that are all
        // visible turn it off. The totals include header views.
        if (totalItemCount > visibleItemCount) {
            fragment.folderListView.setSlideEnabled(true);
            fragment.folderListView.setSlideState(true, null);
        } else {
            fragment.folderListView.setSlideEnabled(false);
            fragment.folderListView.setSlideState(false, null);
        }
    }
}
