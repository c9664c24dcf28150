/*
 * Click handler that, if the adapter has a listener, calls onToggleSelect with the conversation
 * and the negation of the boolean given at construction, so true becomes false and false becomes
 * true.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class TopChatClickListener implements View.OnClickListener {
    final ConversationListAdapter.ViewHolder holder;
    final ConversationInfo info;
    final boolean enabled;

    TopChatClickListener(ConversationListAdapter.ViewHolder viewHolder, ConversationInfo conversationInfo, boolean noDisturbing) {
        holder = viewHolder;
        info = conversationInfo;
        enabled = noDisturbing;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onToggleSelect(info, !enabled);
        }
    }
}
