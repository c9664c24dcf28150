/*
 * Cancel button of the remove-common dialog: it only closes the dialog and leaves the record's top
 * sign as it was.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class RemoveCommonCancelListener implements DialogInterface.OnClickListener {

    final MineActionHandler owner;

    RemoveCommonCancelListener(MineActionHandler o) {
        this.owner = o;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        d.dismiss();
    }
}
