package com.elnoren.mobile.resource;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Scrolling to the end loads the next page with false.
 */
class LoadMoreListener implements SwipeMenuRecyclerView.c {
    final ResourceFragment fragment;

    LoadMoreListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        fragment.loadNextPage(false);
    }
}
