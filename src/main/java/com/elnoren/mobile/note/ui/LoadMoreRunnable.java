/*
 * Triggers loading the next page of the fragment's list view, but only when it is neither
 * refreshing nor already loading more, so repeated posts do not start overlapping loads.
 */
package com.elnoren.mobile.note.ui;

class LoadMoreRunnable implements Runnable {

    final DynamicListFragment.DynamicListCallback owner;

    LoadMoreRunnable(DynamicListFragment.DynamicListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.fragment.listView.isRefreshing()
                && !owner.fragment.listView.isLoadingMore()) {
            owner.fragment.listView.loadMore();
        }
    }
}
