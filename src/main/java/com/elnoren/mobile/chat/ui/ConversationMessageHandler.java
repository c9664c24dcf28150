/*
 * Dispatches handler messages to the conversation list fragment: MSG_REFRESH_LIST calls
 * refreshConversations, while MSG_UPDATE_TOP only redraws the adapter.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Handler;
import android.os.Message;

class ConversationMessageHandler extends Handler {
    final ConversationListFragment fragment;

    ConversationMessageHandler(ConversationListFragment conversationListFragment) {
        fragment = conversationListFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value is dropped silently.
        if (msg.what == ConversationListFragment.MSG_REFRESH_LIST) {
            fragment.refreshConversations();
        } else if (msg.what == ConversationListFragment.MSG_UPDATE_TOP) {
            fragment.notifyAdapterChanged();
        }
    }
}
