/*
 * Collapses the expanded rows of the forward history list and closes the dialog; it is wired as
 * the cancel button of the "cancel pinned" confirmation in ForwardHistoryActionListener.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

class CancelHistoryClickListener implements DialogInterface.OnClickListener {

    final ForwardHistoryActionListener parent;

    CancelHistoryClickListener(ForwardHistoryActionListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.historyList.collapseItems();
        dialog.dismiss();
    }
}
