/*
 * Dialog button handler that starts the live session with the context, live params JSON and
 * subtitle captured when it was built.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.content.DialogInterface;

class LaunchConfirmListener implements DialogInterface.OnClickListener {
    final LaunchLiveActivity activity;
    final String liveParams;
    final String subTitle;
    final Context context;

    LaunchConfirmListener(LaunchLiveActivity launchLiveActivity, Context context, String liveParams, String subTitle) {
        this.activity = launchLiveActivity;
        this.context = context;
        this.liveParams = liveParams;
        this.subTitle = subTitle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before startLive runs, and the button index is not used.
        dialog.dismiss();
        this.activity.startLive(this.context, this.liveParams, this.subTitle);
    }
}
