/*
 * Click handler that asks the adapter's listener to flip a conversation's flag. It passes the
 * opposite of the state captured when the row was bound, and does nothing if no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class MuteClickListener implements View.OnClickListener {
    final ConversationListAdapter.ViewHolder holder;
    final ConversationInfo info;
    final boolean enabled;

    MuteClickListener(ConversationListAdapter.ViewHolder viewHolder, ConversationInfo conversationInfo, boolean noDisturbing) {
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
