/*
 * Scroll listener for the topic list that shows the to-top view after deep scrolls and starts
 * footer loading when the list comes to rest on its last row.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.AbsListView;

class TopicListScrollListener implements AbsListView.OnScrollListener {
    TopicListScrollListener(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { //滑动停止
            // Checked only when scrolling stops: a first visible position of 50 or more shows the
            // view, while 49 hides it.
            if (view.getFirstVisiblePosition() >= 50) {
                owner.toTopView.setVisibility(View.VISIBLE);
            } else {
                owner.toTopView.setVisibility(View.GONE);
            }
            // 滑动到底部自动加载
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && owner.footerView.getState() == 0
                    && owner.footerView.canLoadMore()) {
                // Loading starts only when the last row is visible, the footer state is 0 and the
                // footer can still load more.
                owner.footerView.showLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When nothing more can load, the footer's second flag is true only if the list has more
        // rows than fit on screen, e.g. 30 rows with 10 visible gives true.
        if (!owner.footerView.canLoadMore()) {
            if (totalItemCount > visibleItemCount) {
                owner.footerView.setLoadMoreState(false, true);
            } else {
                owner.footerView.setLoadMoreState(false, false);
            }
        }
    }
}
