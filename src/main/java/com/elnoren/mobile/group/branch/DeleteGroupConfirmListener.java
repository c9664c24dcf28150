/*
 * Confirm handler bound to one Group: any button first resets the fragment's group list items,
 * then passes that group to the fragment's quitGroup.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

class DeleteGroupConfirmListener implements DialogInterface.OnClickListener {
    final GroupHomeFragment fragment;
    final Group group;
    
    DeleteGroupConfirmListener(GroupHomeFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.groupListView.resetItems();
        fragment.quitGroup(group);
    }
}
