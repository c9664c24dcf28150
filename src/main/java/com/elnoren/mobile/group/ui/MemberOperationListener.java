package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.GroupMember;

/**
 * Dialog button handler that passes a member and its list position, both captured when the dialog
 * was built, to the fragment's setMemberManager.
 */
class MemberOperationListener implements DialogInterface.OnClickListener {
    final GroupMember member;
    final int position;
    final GroupProfileFragment2 fragment;

    MemberOperationListener(GroupProfileFragment2 fragment, GroupMember member, int position) {
        this.fragment = fragment;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The button index i is ignored, so every button using this listener does the same thing.
        fragment.setMemberManager(member, position);
    }
}
