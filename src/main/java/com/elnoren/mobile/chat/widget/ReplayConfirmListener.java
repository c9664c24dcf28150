/*
 * Confirm button of the replay prompt. It dismisses the dialog, then opens the replay through
 * LiveLauncher with the card's context, the course description serialised at tap time, and the
 * course subtitle.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.live.LiveLauncher;

/**
 * 确定回看的Dialog 确定
 */
class ReplayConfirmListener implements DialogInterface.OnClickListener {
    final LiveCardClickListener liveCardClickListener;
    final String descriptionJson;

    ReplayConfirmListener(LiveCardClickListener clickListener, String descriptionJson) {
        liveCardClickListener = clickListener;
        this.descriptionJson = descriptionJson;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        LiveLauncher.openReplay(liveCardClickListener.card.context, descriptionJson, liveCardClickListener.course.getSubTitle());
    }


}
