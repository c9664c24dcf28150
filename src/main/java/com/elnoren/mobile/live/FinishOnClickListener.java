/*
 * Dialog button handler that dismisses the dialog and then finishes the given LaunchLiveActivity.
 */
package com.elnoren.mobile.live;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final LaunchLiveActivity activity;

    FinishOnClickListener(LaunchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
