/*
 * Dialog button handler that dismisses the CustomerDialog given at construction rather than the
 * DialogInterface passed to onClick; the button index is ignored.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final GroupTopicListFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener(GroupTopicListFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
