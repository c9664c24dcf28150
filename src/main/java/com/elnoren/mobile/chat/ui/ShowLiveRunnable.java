/*
 * Posted with the chosen live entry; when it runs, it hands that entry to the activity to start
 * the live broadcast.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.ChatLiveInfo2;

/**
 * Opens the live broadcast chosen in the chat's live list.
 */
class ShowLiveRunnable implements Runnable {
    final ChattingActivity activity;
    final ChatLiveInfo2 liveInfo;

    ShowLiveRunnable(ChattingActivity activity, ChatLiveInfo2 liveInfo) {
        this.activity = activity;
        this.liveInfo = liveInfo;
    }

    @Override
    public void run() {
        // A null entry starts nothing, and the runnable does no work.
        if (liveInfo != null) {
            activity.startLiveFromInfo(liveInfo);
        }
    }
}
