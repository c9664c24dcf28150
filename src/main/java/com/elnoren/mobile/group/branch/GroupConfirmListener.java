/*
 * Confirm-button handler for leaving a group: it closes the open menu on the fragment's list view,
 * then asks the fragment to send the leave request for the captured group.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

class GroupConfirmListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    final Group group;

    GroupConfirmListener(GroupListFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.listView.closeMenu();
        fragment.requestLeaveGroup(group);
    }
}
