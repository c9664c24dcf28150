package com.elnoren.mobile.group.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

/**
 * Scrolling to the end of the praise user list loads its next page.
 */
class NextPageLoadListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
    final PraiseUserActivity activity;

    NextPageLoadListener(PraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadNextPage() {
        activity.loadPraiseUsers();
    }
}
