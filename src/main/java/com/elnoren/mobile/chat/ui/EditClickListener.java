/*
 * Click handler for a row's Edit or Move button; it forwards the item captured at bind time to
 * onEditClick and does nothing when the adapter has no listener.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class EditClickListener implements View.OnClickListener
{
    final ConversationListAdapter.ViewHolder holder;
    final ConversationInfo info;

    EditClickListener(ConversationListAdapter.ViewHolder holder, ConversationInfo conversationInfo) {
        this.holder = holder;
        this.info = conversationInfo;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onEditClick(info);
        }
    }
}
