/*
 * Negative-button handler for the delete confirmation dialog: it closes any opened list items and
 * dismisses the dialog without deleting anything.
 */
package com.elnoren.mobile.resource.home;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    final ResourceActionCallback owner;

    CancelDialogListener(ResourceActionCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.fragment.listView.closeOpenedItems();
        dialoginterface.dismiss();
    }
}
