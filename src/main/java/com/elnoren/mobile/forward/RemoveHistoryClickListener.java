/*
 * Confirm-button handler for unpinning a history record: it closes the dialog, then calls
 * toggleHistoryTop on the captured record, the same call used for direct pinning.
 */
package com.elnoren.mobile.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.group.ForwardHistory;

class RemoveHistoryClickListener implements DialogInterface.OnClickListener {

    final ForwardHistoryActionListener parent;
    final ForwardHistory history;

    RemoveHistoryClickListener(ForwardHistoryActionListener parent, ForwardHistory history) {
        this.parent = parent;
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.toggleHistoryTop(history);
    }
}
