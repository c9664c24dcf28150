/*
 * Connects the adapter's refresh footer to the fragment: a refresh calls loadRecommend, and
 * isLoading reports the fragment's recommendLoading field.
 */
package com.elnoren.mobile.group.branch;

class GroupListFooterListener implements GroupListAdapter.ListRefreshListener {
    final GroupHomeFragment fragment;
    
    GroupListFooterListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh() {
        fragment.loadRecommend();
    }
    
    @Override
    public boolean isLoading() {
        return fragment.recommendLoading;
    }
}
