/*
 * Dialog button handler that applies a role change: it passes the uid of the member and the role
 * captured at construction to the owning fragment's setAdminRole, whichever button fired it.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.GroupMember;

class SetMemberRoleClickListener implements DialogInterface.OnClickListener {
    final GroupMemberFragment owner;
    final GroupMember member;
    final int                role;

    SetMemberRoleClickListener(GroupMemberFragment owner, GroupMember member, int role) {
        this.owner = owner;
        this.member = member;
        this.role = role;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.setAdminRole(member.getUid(), role);
    }
}
