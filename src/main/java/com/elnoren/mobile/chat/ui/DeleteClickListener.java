/*
 * Click handler for a row's Delete button that passes the item captured at bind time to the
 * adapter's listener, and does nothing while no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;

class DeleteClickListener implements View.OnClickListener
{
    final ConversationListAdapter.ViewHolder holder;
    final ConversationInfo info;

    DeleteClickListener(ConversationListAdapter.ViewHolder holder, ConversationInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onDeleteClick(info);
        }
    }
}
