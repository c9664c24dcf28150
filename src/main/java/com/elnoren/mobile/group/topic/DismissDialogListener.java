/*
 * Dialog button handler that closes the CustomerDialog passed in at construction.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    DismissDialogListener(TopicListFragment aThis, CustomerDialog dialog) {
        this.fragment = aThis;
        this.dialog = dialog;
    }

    final TopicListFragment fragment;
    final CustomerDialog dialog;

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // Dismisses the dialog captured at construction rather than the dialog1 argument supplied
        // by the click callback.
        dialog.dismiss();
    }
}
