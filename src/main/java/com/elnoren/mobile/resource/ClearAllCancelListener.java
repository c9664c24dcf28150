/*
 * Negative button of the clear-all confirmation dialog: it closes any swiped-open record row and
 * dismisses the dialog, deleting nothing.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class ClearAllCancelListener implements DialogInterface.OnClickListener {
    final UseRecordFragment fragment;

    ClearAllCancelListener(UseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listView.closeOpenedItems();
        dialog.dismiss();
    }
}
