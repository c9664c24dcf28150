/*
 * Dialog button handler bound to one group: a click passes that group to the fragment's
 * dismissGroup. It makes no dismiss call of its own.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

class GroupActionClickListener implements DialogInterface.OnClickListener {

    final NewHomeSearchFragment fragment;

    final Group group;

    GroupActionClickListener(NewHomeSearchFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        this.fragment.dismissGroup(this.group);
    }
}
