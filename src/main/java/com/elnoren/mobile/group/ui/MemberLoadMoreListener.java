/*
 * Connects the list's load-next-page event to loadMembers(false), which continues paging after the
 * members already held.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.widget.PullToRefreshAndLoadListView;

class MemberLoadMoreListener implements PullToRefreshAndLoadListView.OnLoadNextPageListener {
    final GroupMemberFragment fragment;

    MemberLoadMoreListener(GroupMemberFragment memberFragment) {
        fragment = memberFragment;
    }

    @Override
    public void onLoadNextPage() {
        fragment.loadMembers(false);
    }
}
