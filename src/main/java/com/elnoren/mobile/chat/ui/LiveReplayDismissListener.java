/*
 * Sole button of the notice shown when an ended live cannot be replayed; pressing it only closes
 * the dialog.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class LiveReplayDismissListener implements DialogInterface.OnClickListener {
    final MissionListFragment.LiveStatusCallback owner;

    LiveReplayDismissListener(MissionListFragment.LiveStatusCallback callback) {
        owner = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
