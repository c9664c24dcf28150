/*
 * Touch listener for the unread badge: after the base ConversationBubbleTouchListener handles
 * onExploded, it reports the item to the adapter's listener through onItemBound.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Context;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.widget.ConversationBubbleTouchListener;

class ConversationSwipeAdapter extends ConversationBubbleTouchListener
{
    final ConversationListAdapter adapter;

    ConversationSwipeAdapter(ConversationListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onExploded(ConversationInfo item) {
        super.onExploded(item);
        // The listener is read when the event fires, so one set after construction still takes
        // effect.
        if (adapter.listener != null) {
            adapter.listener.onItemBound(item);
        }
    }
}
