/*
 * Row click handler for the conversation adapter that reports, through onToggleSelect, the inverse
 * of the flag captured when the row was bound; without an adapter listener the click is ignored.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class ToggleFlagClickListener implements View.OnClickListener {
    final ConversationListAdapter.ViewHolder holder;
    final ConversationInfo info;
    final boolean enabled;

    ToggleFlagClickListener(ConversationListAdapter.ViewHolder viewHolder, ConversationInfo conversationInfo, boolean noDisturbing) {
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
