/*
 * Runnable that hides the fragment's loading view and then lets the list load more replies again.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

/**
 * 隐藏加载
 */
class HideLoadingTask implements Runnable {
    
    final TopicBodyFragment host;

    HideLoadingTask(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.loadingView.setVisibility(View.GONE);
        host.enableLoadMore();
    }
}
