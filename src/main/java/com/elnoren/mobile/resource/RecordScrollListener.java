package com.elnoren.mobile.resource;

import android.widget.AbsListView;

/**
 * Scrolling of the usage records. The records are loaded whole (the footer's load-more is off), so
 * reaching the end of the list loads nothing more.
 */
class RecordScrollListener implements AbsListView.OnScrollListener {
    final UseRecordFragment fragment;

    RecordScrollListener(UseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
