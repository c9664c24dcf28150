/*
 * Confirm button of the hide-one-record dialog, holding the ResourceLog chosen when the dialog was
 * built.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.ui.ResourceLog;

class HideRecordConfirmListener implements DialogInterface.OnClickListener {

    final MineActionHandler owner;
    final ResourceLog log;

    HideRecordConfirmListener(MineActionHandler o, ResourceLog l) {
        this.owner = o;
        this.log = l;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        d.dismiss();
        // Deletes only the captured log.
        owner.fragment.deleteLog(log);
    }
}
