package com.elnoren.email.pulltorefrsh.library.refresh.listener;

/**
 * Pulling the list down refreshes it, scrolling to its end loads more.
 */
public interface OnLoadListener {

    void onLoadMore();

    default void onRefresh() {
        onPullRefresh();
    }

    default void onPullRefresh() {
    }
}
