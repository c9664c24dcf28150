/*
 * When the load-more footer asks for more rows, it calls MyReserveListActivity.loadReserveList
 * with false and leaves the rest of the work to the activity.
 */
package com.elnoren.reserveseat.ui;

import com.gartetor.widget.LoadMoreFooter;

class ReserveListLoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {

    final MyReserveListActivity activity;

    ReserveListLoadMoreListener(MyReserveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadReserveList(false);
    }
}
