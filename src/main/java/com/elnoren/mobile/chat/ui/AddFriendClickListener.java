/*
 * Passes a tap on a member's add-friend label to the adapter's listener as that member's uid.
 * Nothing happens while the adapter has no listener set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class AddFriendClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;
    final GroupMember member;

    AddFriendClickListener(GroupMemberAdapter adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onMemberClick(member.getUid());
        }
    }
}
