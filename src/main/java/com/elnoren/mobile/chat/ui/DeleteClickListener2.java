/*
 * Forwards a check-area click to the adapter's inherited delete listener with the row's
 * conversation.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class DeleteClickListener2 implements View.OnClickListener {
    final CheckableConversationAdapter adapter;
    final ConversationInfo conversation;

    DeleteClickListener2(CheckableConversationAdapter adapter, ConversationInfo conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        // getView attaches this only while that listener is non-null.
        adapter.listener.onDeleteClick(conversation);
    }
}
