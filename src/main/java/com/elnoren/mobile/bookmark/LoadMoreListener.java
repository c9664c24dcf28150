/*
 * Footer callback that asks the fragment for the next server page through its static bridge,
 * passing loadMore true so the full-screen spinner stays hidden.
 */
package com.elnoren.mobile.bookmark;

import com.elnoren.mobile.common.LoadMoreFooter;

class LoadMoreListener implements LoadMoreFooter.OnLoadMoreListener {
    private final BookmarkListFragment fragment;

    LoadMoreListener(BookmarkListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        BookmarkListFragment.reloadBookmarks(fragment, true);
    }
}
