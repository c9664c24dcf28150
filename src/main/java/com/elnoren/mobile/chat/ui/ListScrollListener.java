package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Once the conversation list is scrolled past its first screen, a button takes it back to the
 * top.
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final ConversationListFragment fragment;

    ListScrollListener(ConversationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.toTopView.setVisibility(visibleItemCount > 0 && firstVisibleItem > visibleItemCount ? View.VISIBLE : View.GONE);
    }
}
