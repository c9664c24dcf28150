/*
 * Dialog button handler that calls the main tab screen's openMainIntent, whichever dialog or
 * button triggered it.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    CancelDialogListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openMainIntent();
    }
}
