/*
 * Confirm-button handler that asks the fragment to dismiss the captured group; unlike the leave
 * handler, it leaves the list menu as it is.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    final Group group;

    GroupDeleteConfirmListener(GroupListFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.requestDismissGroup(group);
    }
}
