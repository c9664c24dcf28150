package com.elnoren.mobile.chat.ui;

/**
 * The chat logged in again: the list shows the conversation as it now stands.
 */
class ApplyStateRunnable implements Runnable {
    final ChattingActivity activity;

    ApplyStateRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.messageManager.setConversation(activity.conversation);
    }
}
