/*
 * Pull-to-refresh handler that restarts member loading from the first page.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;

class MemberRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final GroupMemberSearchFragment fragment;

    MemberRefreshListener(GroupMemberSearchFragment addressListFragment) {
        this.fragment = addressListFragment;
    }

    @Override
    public void onRefresh() {
        // An empty personList makes loadMembers ask for page 1, and handleMembersLoaded then
        // points the adapter at this new list.
        fragment.personList = new ArrayList<>();
        fragment.loadMembers();
    }
}
