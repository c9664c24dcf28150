/*
 * Dialog button handler that only dismisses its dialog, leaving the activity and its groups
 * unchanged.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final MissonGroupActivity activity;

    CancelDeleteListener(MissonGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
