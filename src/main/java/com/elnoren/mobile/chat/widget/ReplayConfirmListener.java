package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.live.LiveLauncher;

/**
 * 确定回看的Dialog 确定
 */
class ReplayConfirmListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener liveCardClickListener;
    final String s;

    ReplayConfirmListener(LiveCardClickListener clickListener, String s) {
        liveCardClickListener = clickListener;
        this.s = s;
    }

    /**
     * Dismisses first, then opens the replay with the description JSON and the course subtitle.
     */
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        LiveLauncher.openReplay(liveCardClickListener.card.context, s, liveCardClickListener.course.getSubTitle());
    }


}
