/*
 * Cancel button of the replay prompt shown when an MP4 URL exists. It only dismisses the dialog.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

/**
 * 确定回看的Dialog 取消
 */
class ReplayCancelListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener liveCardClickListener;

    ReplayCancelListener(LiveCardClickListener clickListener) {
        liveCardClickListener = clickListener;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
