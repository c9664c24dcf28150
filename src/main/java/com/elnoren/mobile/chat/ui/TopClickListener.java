/*
 * Click handler for a row's pin button, used for both Top and Unpin; it forwards the item captured
 * at bind time to onTopClick and does nothing with no listener.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class TopClickListener implements View.OnClickListener
{
    final ConversationListAdapter.ViewHolder holder;
    final ConversationInfo info;

    TopClickListener(ConversationListAdapter.ViewHolder holder, ConversationInfo conversationInfo) {
        this.holder = holder;
        this.info = conversationInfo;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onTopClick(info);
        }
    }
}
