/*
 * Row click handler that sends onToggleSelect with the inverse of the no-disturb state captured at
 * bind time. A row that was not rebound sends the value computed back then, and a missing listener
 * means no action.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class NoDisturbClickListener implements View.OnClickListener {
    final ConversationListAdapter.ViewHolder holder;
    final ConversationInfo info;
    final boolean enabled;

    NoDisturbClickListener(ConversationListAdapter.ViewHolder viewHolder, ConversationInfo conversationInfo, boolean noDisturbing) {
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
