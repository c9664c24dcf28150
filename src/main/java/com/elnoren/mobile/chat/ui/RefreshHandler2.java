package com.elnoren.mobile.chat.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the thread that created it.
 */
class RefreshHandler2 extends Handler {
    final ForwardSelectFragment owner;

    RefreshHandler2(ForwardSelectFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message with what 1 matches MSG_REFRESH.
        if (msg.what == 1) owner.loadConversations();
    }
}
