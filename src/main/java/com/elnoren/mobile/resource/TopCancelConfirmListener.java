/*
 * Positive button of the dialog RecordItemListener shows before un-topping a record: it dismisses
 * the dialog, then calls toggleTop on the captured log, which turns its top sign from 1 to 0.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.ui.ResourceLog;

class TopCancelConfirmListener implements DialogInterface.OnClickListener {
    final RecordItemListener listener;
    final ResourceLog log;

    TopCancelConfirmListener(RecordItemListener listener, ResourceLog log) {
        this.listener = listener;
        this.log = log;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.fragment.toggleTop(log);
    }
}
