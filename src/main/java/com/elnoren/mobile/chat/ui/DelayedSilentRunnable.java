package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.manager.ChatManager;

/**
 * After a silence command, the group's own silence state is applied once it has been refreshed.
 */
class DelayedSilentRunnable implements Runnable {
    final ChattingActivity activity;

    DelayedSilentRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.cachedGroup != null) {
            activity.updateSilentState(ChatManager.isSilentGroup(activity.cachedGroup.getGroup()));
        }
    }
}
