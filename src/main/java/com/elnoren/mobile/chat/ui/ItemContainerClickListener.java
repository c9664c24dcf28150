/*
 * Avatar-area click handler that sends the bound item to onItemClick.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class ItemContainerClickListener implements View.OnClickListener
{
    final ConversationListAdapter.ViewHolder holder;
    final ConversationInfo info;

    ItemContainerClickListener(ConversationListAdapter.ViewHolder holder,ConversationInfo info)
    {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v)
    {
        // There is no null check here because ConversationListAdapter attaches this only when
        // listener is non-null at bind time.
        holder.adapter.listener.onItemClick(info);
    }
}
