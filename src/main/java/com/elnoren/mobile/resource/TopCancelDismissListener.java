/*
 * Negative button of the un-top confirmation dialog: it only dismisses, leaving the top sign
 * unchanged; onOption had already closed the swipe row.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class TopCancelDismissListener implements DialogInterface.OnClickListener {
    final RecordItemListener listener;

    TopCancelDismissListener(RecordItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
