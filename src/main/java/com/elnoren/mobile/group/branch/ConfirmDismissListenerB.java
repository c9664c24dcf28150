/*
 * Dialog button handler with the same effect as its sibling: it dismisses the clicked dialog, then
 * closes the open menu on the fragment's list view.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

class ConfirmDismissListenerB implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;

    ConfirmDismissListenerB(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        fragment.listView.closeMenu();
    }
}
