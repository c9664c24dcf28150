/*
 * Dialog button handler that dismisses the dialog and then finishes the launching activity, so
 * cancelling leaves that screen entirely.
 */
package com.elnoren.mobile.live;

import android.content.DialogInterface;

class LaunchCancelListener implements DialogInterface.OnClickListener {
    final LaunchLiveActivity activity;

    LaunchCancelListener(LaunchLiveActivity launchLiveActivity) {
        this.activity = launchLiveActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
