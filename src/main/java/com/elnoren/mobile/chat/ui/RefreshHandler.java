/*
 * Handler that turns messages with what equal to 1, the value of both refresh codes, into a
 * conversation reload on the fragment.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for conversation refresh events
 */
class RefreshHandler extends Handler {
    final ConversationSelectFragment fragment;

    RefreshHandler(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            fragment.refreshConversations();
        }
    }
}
