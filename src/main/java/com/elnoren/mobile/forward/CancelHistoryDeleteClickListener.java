/*
 * Collapses the forward history list and closes the dialog; it is wired as the negative button of
 * the remove-record confirmation built by ForwardHistoryActionListener.onRemove.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

class CancelHistoryDeleteClickListener implements DialogInterface.OnClickListener {

    final ForwardHistoryActionListener parent;

    CancelHistoryDeleteClickListener(ForwardHistoryActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.historyList.collapseItems();
        dialog.dismiss();
    }
}
