/*
 * Passes the list's load-next-page event to loadMembers, which derives the next page number from
 * how many rows are already held.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class LoadNextPageListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {

    final GroupMemberSearchFragment fragment;

    LoadNextPageListener(GroupMemberSearchFragment addressListFragment) {
        this.fragment = addressListFragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadMembers();
    }
}
