/*
 * Dismiss handler for the live header: it hides the header view and adds this chat's id to the
 * shared StringListHolder.items list.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.util.StringListHolder;

class HideTipClickListener implements View.OnClickListener
{
    final LiveListCallback holder;

    HideTipClickListener(LiveListCallback holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        holder.activity.liveHeader.itemView.setVisibility(View.GONE);
        StringListHolder.items.add(holder.activity.chatId);
    }
}
