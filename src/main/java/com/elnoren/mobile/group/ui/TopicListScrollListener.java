/*
 * Watches topic-list scrolling to toggle the back-to-top view and to drive the load-more footer.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AbsListView;

class TopicListScrollListener implements AbsListView.OnScrollListener {
    final GroupTopicListFragment fragment;

    TopicListScrollListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Both checks run only when the scroll state changes to 0, not on every scroll callback.
        if (scrollState == 0) {
            // The back-to-top view shows once the first visible row index reaches 50: at 49 it is
            // gone, at 50 it is visible.
            if (view.getFirstVisiblePosition() >= 50) {
                this.fragment.toTopView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.toTopView.setVisibility(View.GONE);
            }
            // Loading starts only when the last row is visible, the footer state is 0 and the
            // footer can still load more.
            if (view.getLastVisiblePosition() == view.getCount() - 1 && this.fragment.footerView.getState() == 0 && this.fragment.footerView.isCanLoadMore()) {
                this.fragment.footerView.showLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When nothing more can load, the second flag is true only if the list holds more items
        // than are visible.
        if (!this.fragment.footerView.isCanLoadMore()) {
            if (totalItemCount > visibleItemCount) {
                this.fragment.footerView.setFooterState(false, true);
            } else {
                this.fragment.footerView.setFooterState(false, false);
            }
        }
    }
}
