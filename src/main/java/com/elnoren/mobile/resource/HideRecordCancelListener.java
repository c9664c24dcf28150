/*
 * Cancel button of the hide-one-record dialog: closes the list's popup and the dialog, and changes
 * nothing.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class HideRecordCancelListener implements DialogInterface.OnClickListener {

    final MineActionHandler owner;

    HideRecordCancelListener(MineActionHandler o) {
        this.owner = o;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        owner.fragment.listView.dismissPopup();
        d.dismiss();
    }
}
