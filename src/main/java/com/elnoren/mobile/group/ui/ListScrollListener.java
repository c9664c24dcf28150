/*
 * Drives the fragment's list footer from scroll events.
 */
package com.elnoren.mobile.group.ui;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {
    final CommentValidateFragment owner;

    ListScrollListener(CommentValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the last row visible, the footer shows loading only if its
        // state is 0 and it can still load more.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (owner.footerView.getState() == 0 && owner.footerView.canLoadMore()) {
                    owner.footerView.showLoading();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Once nothing more can load, the footer's second flag is true only when there are more
        // items than visible rows. For example, 30 items with 10 visible gives true, while 5 items
        // with 5 visible gives false.
        if (!owner.footerView.canLoadMore()) {
            if (totalItemCount > visibleItemCount) {
                owner.footerView.setLoadMoreState(false, true);
            } else {
                owner.footerView.setLoadMoreState(false, false);
            }
        }
    }

}
