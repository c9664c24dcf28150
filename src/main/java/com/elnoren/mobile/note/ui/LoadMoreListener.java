/*
 * Load-more hook for the pull-to-refresh list: it calls the owning fragment's loadList(false)
 * without resetting any paging fields, unlike a pull refresh.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class LoadMoreListener implements PullToRefreshAndLoadListView.OnLoadMoreListener {
    final DynamicListFragment owner;

    LoadMoreListener(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore() {
        this.owner.loadList(false);
    }
}
