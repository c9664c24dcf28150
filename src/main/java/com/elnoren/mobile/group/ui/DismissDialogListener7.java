/*
 * Dialog button handler that dismisses the CustomerDialog passed to its constructor, whatever
 * button was pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener7 implements DialogInterface.OnClickListener {
    final GroupTopicListFragment fragment;
    final CustomerDialog dialog;

    DismissDialogListener7(GroupTopicListFragment fragment, CustomerDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        // Because which is ignored, any button using this listener just closes the dialog.
        dialog.dismiss();
    }
}
