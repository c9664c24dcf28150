/*
 * Routes a tap on a member row's friend button to the adapter's action listener, and does nothing
 * when no listener is set. The stored flag is true when the member is already a friend, and then
 * onFriendClick is called instead of onAddFriend.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class AddFriendClickListener implements View.OnClickListener {

    final GroupMemberAdapter adapter;
    final boolean addFriend;
    final GroupMember member;

    AddFriendClickListener(GroupMemberAdapter adapter, boolean addFriend, GroupMember member) {
        this.adapter = adapter;
        this.addFriend = addFriend;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            if (addFriend) {
                adapter.listener.onFriendClick(member);
            } else {
                adapter.listener.onAddFriend(member);
            }
        }
    }

}
