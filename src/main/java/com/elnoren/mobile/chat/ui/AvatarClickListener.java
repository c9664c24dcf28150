/*
 * Opens a tapped member's profile through the adapter, but only while the adapter is not in edit
 * mode.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class AvatarClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;
    final GroupMember member;

    AvatarClickListener(GroupMemberAdapter adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.editable) {
            try {
                // The uid string is parsed as an int, so an empty or non-numeric uid throws
                // NumberFormatException; it is caught and printed, and no screen opens.
                adapter.openUserInfo(Integer.parseInt(member.getUid()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
