/*
 * Triggers paging from scrolling: once scrolling stops with the last row visible, it enables the
 * footer and starts loading more.
 */
package com.elnoren.mobile.resource.home;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {

    final GroupSearchFragment fragment;

    ScrollLoadListener(GroupSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (i == SCROLL_STATE_IDLE) { // 停止滑动时才开始加载更多
            // getCount includes the footer added in initViews, so this holds only when the footer
            // row is visible.
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Status 2 of the footer decides whether it stays visible: it is enabled only when the
        // rows overflow the screen, and it is hidden when they all fit.
        if (fragment.loadMoreView.getStatus() == 2) {
            if (totalItemCount > visibleItemCount) {  //判断数据能否充满界面
                fragment.loadMoreView.setLoadEnable(true);
                fragment.loadMoreView.showNoMoreData();
            } else {
                fragment.loadMoreView.setLoadEnable(false);
            }
        }
    }

}
