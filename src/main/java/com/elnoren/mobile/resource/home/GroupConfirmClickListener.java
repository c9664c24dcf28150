/*
 * Confirm button handler bound to one group: it resets the fragment's list view and then has the
 * fragment leave that group.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

class GroupConfirmClickListener implements DialogInterface.OnClickListener {

    final NewHomeSearchFragment fragment;

    final Group group;

    GroupConfirmClickListener(NewHomeSearchFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // No dismiss call is made here; closing the dialog is left to the dialog itself or to the
        // fragment.
        this.fragment.listView.reset();
        this.fragment.leaveGroup(this.group);
    }
}
