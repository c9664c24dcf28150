/*
 * Forwards a click on a group row's select box to the owning GroupChatAdapter's check listener,
 * passing the row's conversation and item view; the click does nothing while no listener is set.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.widget.GropChatItemView;

class CheckClickListener implements View.OnClickListener
{
    final GroupChatAdapter owner;
    final ConversationInfo info;
    final GropChatItemView view;
    
    CheckClickListener(GroupChatAdapter adapter, ConversationInfo info, GropChatItemView view)
    {
        this.owner = adapter;
        this.info = info;
        this.view = view;
    }    

    @Override
    public void onClick(View v)
    {
        if (owner.listener2 != null)
            owner.listener2.onItemCheck(info, view);
    }

}
