/*
 * Forwards a tap on a member row's add-friend button to the adapter's action listener as
 * onAddFriend, passing the member the row was bound to.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class AddFriendClickListener2 implements View.OnClickListener {
    final GroupMemberAdapter2 adapter;
    final GroupMember member;

    AddFriendClickListener2(GroupMemberAdapter2 adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View view) {
        adapter.actionListener.onAddFriend(member);
    }
}
