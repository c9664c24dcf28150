/*
 * Positive button of the clear-all dialog: it closes the open swipe row and dismisses the dialog,
 * then calls deleteRecord with null, which UseRecordFragment treats as clearing the user's non-top
 * records.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
    final UseRecordFragment fragment;

    ClearAllConfirmListener(UseRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listView.closeOpenedItems();
        dialog.dismiss();
        fragment.deleteRecord(null);
    }
}
