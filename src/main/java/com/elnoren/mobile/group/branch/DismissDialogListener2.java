/*
 * Closes whichever dialog delivered the click, then calls resetItems on the fragment's group list;
 * every button index gets the same handling.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final GroupHomeFragment fragment;
    
    DismissDialogListener2(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.groupListView.resetItems();
    }
}
