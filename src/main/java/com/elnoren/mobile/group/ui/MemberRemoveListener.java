package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.GroupMember;

/**
 * Dialog button handler that asks the group profile fragment to remove the member captured when
 * the dialog was built. The index of the pressed button is not used.
 */
class MemberRemoveListener implements DialogInterface.OnClickListener {
    final GroupMember member;
    final GroupProfileFragment2 fragment;

    MemberRemoveListener(GroupProfileFragment2 fragment, GroupMember member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.removeMember(member);
    }
}
