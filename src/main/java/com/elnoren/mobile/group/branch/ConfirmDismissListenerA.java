/*
 * Dialog button handler that dismisses the clicked dialog and then closes the open menu on the
 * fragment's list view.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

class ConfirmDismissListenerA implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;

    ConfirmDismissListenerA(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        fragment.listView.closeMenu();
    }
}
