/*
 * Dialog button listener holding one Group; any button hands that group to the fragment's
 * dismissGroup, and this code neither dismisses the dialog nor resets list items.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

class GroupDeleteDialogListener implements DialogInterface.OnClickListener {
    final GroupHomeFragment fragment;
    final Group group;
    
    GroupDeleteDialogListener(GroupHomeFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismissGroup(group);
    }
}
