/*
 * Dismisses the "replay not supported" dialog shown when the review count is 1 but no MP4 URL
 * exists. Nothing else happens.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

/**
 * 此直播不支持回看dialog
 * mp4url为空
 */
class NoReplayUrlDialogListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener liveCardClickListener;

    NoReplayUrlDialogListener(LiveCardClickListener clickListener) {
        liveCardClickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
