/*
 * Cancel button of the replay prompt shown for review counts other than 1. It only dismisses the
 * dialog.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

/**
 * 确定回看的Dialog
 */
class ReplayEndCancelListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener liveCardClickListener;

    ReplayEndCancelListener(LiveCardClickListener clickListener) {
        liveCardClickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
