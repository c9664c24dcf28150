/*
 * Dialog button listener that dismisses the dialog that was clicked, then resets the fragment's
 * group list items; the button index is ignored.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
    final GroupHomeFragment fragment;
    
    DismissAndRefreshListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.groupListView.resetItems();
    }
}
