/*
 * Confirm button of the clear-all-records dialog.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class ClearRecordsConfirmListener implements DialogInterface.OnClickListener {

    final MineActionHandler owner;

    ClearRecordsConfirmListener(MineActionHandler o) {
        this.owner = o;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        owner.fragment.listView.dismissPopup();
        d.dismiss();
        // Passes null rather than a single log to deleteLog, after the popup and the dialog are
        // closed.
        owner.fragment.deleteLog(null);
    }
}
