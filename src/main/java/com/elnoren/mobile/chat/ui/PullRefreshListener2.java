package com.elnoren.mobile.chat.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

/**
 * Reaching the end of the list loads the next page of persons.
 */
class PullRefreshListener2 implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
    final ForwardSelectFragment fragment;

    PullRefreshListener2(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadNextPersons();
    }
}
