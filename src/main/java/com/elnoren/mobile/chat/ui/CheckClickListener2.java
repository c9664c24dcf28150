/*
 * Forwards a check-box click to the adapter's select listener with the conversation bound to that
 * row.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class CheckClickListener2 implements View.OnClickListener {
    final CheckableConversationAdapter adapter;
    final ConversationInfo conversation;

    CheckClickListener2(CheckableConversationAdapter adapter, ConversationInfo conversation) {
        this.adapter = adapter;
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so a listener set after binding still gets the event.
        if (adapter.selectListener != null) {
            adapter.selectListener.onConversationChecked(conversation);
        }
    }
}
