/*
 * Acts only when a scroll comes to rest. It shows the back-to-top view once the first visible row
 * is 50 or beyond, and switches the footer to loading when the last row is on screen.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.AbsListView;

class NoticeListScrollListener implements AbsListView.OnScrollListener {
    final NoticeDetailFragment fragment;

    NoticeListScrollListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        if (fragment.topicListView.getFirstVisiblePosition() >= 50) {
            fragment.toTopView.setVisibility(View.VISIBLE);
        } else {
            fragment.toTopView.setVisibility(View.GONE);
        }
        // True when the last row is visible; for example, with 20 rows the last visible position
        // is 19.
        boolean loadMore = view.getLastVisiblePosition() == view
                .getCount() - 1;
        if (loadMore) {
            // Loading is shown only while the footer is in state 0 and reports that more can be
            // loaded.
            if (fragment.footerView.getState() == 0
                    && fragment.footerView.canLoadMore()) {
                fragment.footerView.showLoading();
            }
        }

    }

    @Override
    public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
    }
}
