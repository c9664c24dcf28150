package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the back-to-top button once the list is scrolled past 50 rows, and starts loading more
 * replies when the list is scrolled to its end.
 */
class NoteScrollStateListener implements AbsListView.OnScrollListener {
    final NoteBodyFragment fragment;

    NoteScrollStateListener(NoteBodyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getFirstVisiblePosition() >= 50) {
                fragment.toTopButton.setVisibility(View.VISIBLE);
            } else {
                fragment.toTopButton.setVisibility(View.GONE);
            }
            if (view.getLastVisiblePosition() == view.getCount() - 1
                    && fragment.replyFooter.getState() == 0 && fragment.replyFooter.canLoadMore()) {
                fragment.replyFooter.showLoading();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
