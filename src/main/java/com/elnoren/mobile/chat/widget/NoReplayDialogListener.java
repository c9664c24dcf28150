/*
 * Dismisses the "replay not supported" dialog. It keeps a reference to the originating click
 * listener but does nothing else.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

/**
 * 此直播不支持回看dialog
 */
class NoReplayDialogListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener liveCardClickListener;

    NoReplayDialogListener(LiveCardClickListener clickListener) {
        liveCardClickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }


}
