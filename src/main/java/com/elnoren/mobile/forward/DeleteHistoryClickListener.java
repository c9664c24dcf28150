/*
 * Confirm-button handler for removing a forward history record: it closes the dialog first, then
 * asks the owning ForwardActivity to remove the record captured at construction.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.group.ForwardHistory;

class DeleteHistoryClickListener implements DialogInterface.OnClickListener {

    final ForwardHistoryActionListener parent;
    final ForwardHistory history;

    DeleteHistoryClickListener(ForwardHistoryActionListener parent, ForwardHistory history) {
        this.parent = parent;
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before removal, so the dialog is gone even if removeHistoryItem
        // fails.
        dialog.dismiss();
        parent.activity.removeHistoryItem(history);
    }
}
