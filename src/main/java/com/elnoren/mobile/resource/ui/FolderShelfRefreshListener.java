package com.elnoren.mobile.resource.ui;

import com.gartetor.widget.SwipeBackLayout;

/**
 * A swipe from the edge of a folder's page goes back to the page it was opened from.
 */
class FolderShelfRefreshListener implements SwipeBackLayout.OnSwipeBackListener {
    final FolderShelfFragment fragment;

    FolderShelfRefreshListener(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeBack() {
        fragment.goBack();
    }
}
