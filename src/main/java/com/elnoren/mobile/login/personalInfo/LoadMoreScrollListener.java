/*
 * Starts the fragment's load-more view when scrolling comes to rest with the last list item
 * visible.
 */
package com.elnoren.mobile.login.personalInfo;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    final PersonalDynamicFragment host;

    LoadMoreScrollListener(PersonalDynamicFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Scrolled to the last item: load more
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Example: with 20 items, loading starts only when position 19 is the last visible
            // one. The cast requires the list to use a LinearLayoutManager.
            if (lm.findLastVisibleItemPosition() == lm.getItemCount() - 1) {
                host.loadMoreView.loadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Keeps the default scroll behavior and adds nothing to it.
        super.onScrolled(recyclerView, dx, dy);
    }
}
