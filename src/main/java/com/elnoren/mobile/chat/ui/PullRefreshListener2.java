package com.elnoren.mobile.chat.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

/**
 * Pull-to-refresh loads the next page of persons.
 */
class PullRefreshListener2 implements PullToRefreshAndLoadListView.OnRefreshListener {
    final ForwardSelectFragment fragment;

    PullRefreshListener2(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadNextPersons();
    }
}
