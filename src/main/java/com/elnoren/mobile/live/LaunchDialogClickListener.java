/*
 * Dialog button handler that dismisses the dialog and then starts replay on the launch activity
 * with the play URL and title saved at construction. Every button does the same, because which is
 * ignored.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.content.DialogInterface;

class LaunchDialogClickListener implements DialogInterface.OnClickListener {

    final LaunchLiveActivity activity;
    final Context context;
    final String playUrl;
    final String title;
    
    LaunchDialogClickListener(LaunchLiveActivity activity, Context context, String playUrl, String title) {
        this.activity = activity;
        this.context = context;
        this.playUrl = playUrl;
        this.title = title;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.startReplay(context, playUrl, title);
    }

}
