package com.elnoren.mobile.chat.ui;

import com.gartetor.util.ToastUtils;

/**
 * The user is no longer a member of the group: the chat closes.
 */
class ExitGroupRunnable implements Runnable {
    final ChattingActivity activity;

    ExitGroupRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtils.showText(activity, "你已不在该群聊中");
        activity.finish();
    }
}
