/*
 * Dialog button handler that opens the scanner from the main tab screen through LaunchHelper,
 * whichever dialog or button triggered it.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.main.LaunchHelper;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    ConfirmDialogListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LaunchHelper.openScanner(activity);
    }
}
