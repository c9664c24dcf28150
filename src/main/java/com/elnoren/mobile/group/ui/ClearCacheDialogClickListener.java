/*
 * Refreshes the group fragment's list and then closes the dialog this listener was built with,
 * whichever dialog button is pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class ClearCacheDialogClickListener implements DialogInterface.OnClickListener {
    final GroupInfoFragment fragment;
    final CustomerDialog dialog;

    ClearCacheDialogClickListener(GroupInfoFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The refresh runs first. The stored CustomerDialog is dismissed, not the dialogInterface
        // argument.
        fragment.listView.refresh();
        dialog.dismiss();
    }
}
