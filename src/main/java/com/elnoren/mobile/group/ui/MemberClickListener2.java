/*
 * Opens the profile screen for a tapped member avatar, but only outside edit mode.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupMember;

class MemberClickListener2 implements View.OnClickListener {
    final GroupMemberAdapter3 adapter;
    final GroupMember member;

    MemberClickListener2(GroupMemberAdapter3 adapter, GroupMember member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.editMode) {
            try {
                // A uid that does not parse as an int throws here; the catch prints it, and no
                // screen opens.
                int uid = Integer.parseInt(member.getUid());
                adapter.openUserInfo(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
