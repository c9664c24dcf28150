/*
 * Sets the manager role for the member and list position captured at construction when a dialog
 * button is pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.GroupMember;

class RemoveMemberDialogClickListener implements DialogInterface.OnClickListener {
    final GroupInfoFragment fragment;
    final GroupMember member;
    final int position;

    RemoveMemberDialogClickListener(GroupInfoFragment fragment, GroupMember member, int position) {
        this.fragment = fragment;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The button index is ignored. The member and position used are the ones given when the
        // listener was built.
        fragment.setManagerRole(member, position);
    }
}
