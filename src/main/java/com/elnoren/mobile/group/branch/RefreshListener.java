/*
 * Load-more handler that fetches the next search page when the fragment's fromWhere is 1, and
 * otherwise loads more dynamics for the current group.
 */
package com.elnoren.mobile.group.branch;

import com.gartetor.widget.LoadMoreFooter;

class RefreshListener implements LoadMoreFooter.OnLoadMoreListener {
    final GroupListFragment fragment;

    RefreshListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.fromWhere == 1) {
            fragment.loadNextSearchPage();
        } else {
            fragment.loadDynamics(fragment.currentGroup);
        }
    }
}
