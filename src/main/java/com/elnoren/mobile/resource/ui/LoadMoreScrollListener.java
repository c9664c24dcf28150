/*
 * Drives the fragment's load-more footer from list scrolling. Coming to rest with the last row
 * visible starts a load. While the footer reports status 2, it is enabled and shown only when the
 * list holds more rows than fit on screen.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final SubjectListFragment owner;

    LoadMoreScrollListener(SubjectListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滑动到底部，继续加载
        if (scrollState == SCROLL_STATE_IDLE && owner.listView.getLastVisiblePosition() ==
                owner.listView.getCount() - 1) {
            owner.loadMoreFooter.startLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.loadMoreFooter.getStatus() == 2) {
            // For example, 30 rows with 8 visible enables the footer, while 5 rows with 5 visible
            // disables it.
            if (totalItemCount > visibleItemCount) {
                owner.loadMoreFooter.setLoadEnable(true);
                owner.loadMoreFooter.show();
            } else {
                owner.loadMoreFooter.setLoadEnable(false);
            }
        }
    }
}
