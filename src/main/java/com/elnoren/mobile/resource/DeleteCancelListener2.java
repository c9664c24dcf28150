/*
 * Negative button of the single-record delete dialog built by RecordItemListener: it reaches the
 * fragment through that listener to close the open swipe row, then dismisses the dialog.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class DeleteCancelListener2 implements DialogInterface.OnClickListener {
    final RecordItemListener listener;

    DeleteCancelListener2(RecordItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.listView.closeOpenedItems();
        dialog.dismiss();
    }
}
