/*
 * Dialog button handler that closes the dialog and then launches the live session described by the
 * captured record, using its live parameters and subtitle.
 */
package com.elnoren.mobile.main.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.live.LiveLauncher;
import com.elnoren.mobile.live.LiveRecord;

class LiveDialogClickListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;
    final LiveRecord record;

    LiveDialogClickListener(MainTabActivity activity, LiveRecord record) {
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it is gone before the live screen opens.
        dialog.dismiss();
        LiveLauncher.launch(activity, record.getLiveParams(), record.getSubTitle());
    }
}
