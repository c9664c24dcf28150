/*
 * Dialog button handler that deletes one conversation: it captures the fragment and the
 * ConversationInfo when built, and passes that info to deleteConversation2 whichever button is
 * pressed.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.ConversationInfo;

class DeleteConversationListener implements DialogInterface.OnClickListener {
    final ConversationListFragment fragment;
    final ConversationInfo info;

    DeleteConversationListener(ConversationListFragment conversationListFragment, ConversationInfo conversationInfo) {
        fragment = conversationListFragment;
        info = conversationInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteConversation2(info);
    }
}
