/*
 * Positive button of the single-record delete dialog: it dismisses the dialog and hands the
 * captured ResourceLog to deleteRecord, which deletes that one row on a loader thread.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.ui.ResourceLog;

class DeleteConfirmListener4 implements DialogInterface.OnClickListener {
    final RecordItemListener listener;
    final ResourceLog log;

    DeleteConfirmListener4(RecordItemListener listener, ResourceLog log) {
        this.listener = listener;
        this.log = log;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The open swipe row is not closed here; onDeleteDone closes it once the background delete
        // has finished.
        listener.fragment.deleteRecord(log);
    }
}
