/*
 * Watches list scrolling to arm the fragment's footer loader, and acts only while the footer
 * reports status 2. If the list is longer than the visible window, loading is enabled and the
 * loading footer is shown; if it fits on screen, loading is disabled. For example, 30 items with
 * 10 visible enables loading, while 8 items with 8 visible disables it.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    final ResourceSelectorFragment fragment;

    ScrollLoadListener(ResourceSelectorFragment outer) {
        fragment = outer;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.footerLoadView.getStatus() == 2) {
            if (totalItemCount > visibleItemCount) {
                fragment.footerLoadView.setLoadEnable(true);
                fragment.footerLoadView.showLoading();
            } else {
                fragment.footerLoadView.setLoadEnable(false);
            }
        }
    }
}
