/*
 * Dialog button handler that only dismisses its dialog; no rename is requested and the activity is
 * left unchanged.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class CancelRenameListener implements DialogInterface.OnClickListener {
    final MissonGroupActivity activity;

    CancelRenameListener(MissonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
