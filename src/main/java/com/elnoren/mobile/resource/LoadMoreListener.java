/*
 * Hooks the list's load-more event to the fragment's paging, calling loadNextPage(false) each time
 * it fires.
 */
package com.elnoren.mobile.resource;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

class LoadMoreListener implements SwipeMenuRecyclerView.LoadMoreListener {
    final ResourceFragment fragment;

    LoadMoreListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextPage(false);
    }
}
