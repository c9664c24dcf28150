/*
 * Sends a remove request for the one member captured at construction when a dialog button is
 * pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.GroupMember;

class DeleteMemberDialogClickListener implements DialogInterface.OnClickListener {
    final GroupInfoFragment fragment;
    final GroupMember member;

    DeleteMemberDialogClickListener(GroupInfoFragment fragment, GroupMember member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored, so any button this listener is attached to triggers the
        // request for that same member.
        fragment.removeMemberRequest(member);
    }
}
