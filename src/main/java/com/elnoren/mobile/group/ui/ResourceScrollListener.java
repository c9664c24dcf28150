/*
 * Scroll listener that switches the list footer's load-more state in GroupResourceActivity.
 */
package com.elnoren.mobile.group.ui;

import android.widget.AbsListView;

class ResourceScrollListener implements AbsListView.OnScrollListener {
    private final GroupResourceActivity activity;

    ResourceScrollListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing changes while the list is null or empty; otherwise loading is on only when there
        // are more resources than visible rows, e.g. 30 resources with 10 visible shows loading, 8
        // with 10 visible turns it off.
        if (activity.resources != null && !activity.resources.isEmpty()) {
            if (activity.resources.size() - visibleItemCount > 0) {
                activity.footerView.setLoadEnable(true);
                activity.footerView.showLoading();
            } else {
                activity.footerView.setLoadEnable(false);
            }
        }
    }
}
