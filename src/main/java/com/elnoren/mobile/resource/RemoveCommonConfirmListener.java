/*
 * Confirm button of the remove-common dialog: it closes the dialog, then toggles the top sign of
 * the record captured at construction.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

import com.elnoren.mobile.resource.ui.ResourceLog;

class RemoveCommonConfirmListener implements DialogInterface.OnClickListener {

    final MineActionHandler owner;
    final ResourceLog log;

    RemoveCommonConfirmListener(MineActionHandler o, ResourceLog l) {
        this.owner = o;
        this.log = l;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        d.dismiss();
        owner.fragment.toggleTopSign(log);
    }
}
