/*
 * Scroll handling for the topic list: when scrolling stops it toggles the back-to-top button and
 * starts loading more at the end of the list, and while a scroll to top is pending it keeps
 * pushing the list toward row 0.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AbsListView;

class TopicScrollListener implements AbsListView.OnScrollListener {
    
    final TopicBodyFragment host;

    TopicScrollListener(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // The top button shows once the first visible row is 50 or more.
            if (host.topicListView.getFirstVisiblePosition() >= 50) {
                host.toTopButton.setVisibility(View.VISIBLE);
            } else {
                host.toTopButton.setVisibility(View.GONE);
            }
            // Loads more only at the last row, when the footer state is 0 and the footer allows
            // more.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                if (host.footerView.getState() == 0 && host.footerView.canLoadMore()) {
                    host.footerView.showLoading();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The smooth scroll is requested again on each callback until row 0 is first visible, and
        // then the flag is cleared.
        if (host.scrollingToTop && firstVisibleItem != 0) {
            host.topicListView.smoothScrollToPosition(0);
        } else if (host.scrollingToTop && firstVisibleItem == 0) {
            host.scrollingToTop = false;
        }
    }
}
