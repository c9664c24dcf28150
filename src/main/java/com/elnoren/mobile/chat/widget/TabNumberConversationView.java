/*
 * After the base bubble listener handles an exploded conversation bubble, calls the tab view's
 * drag listener onDragStart, if one is set.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;

import com.elnoren.mobile.chat.ConversationInfo;

class TabNumberConversationView extends ConversationBubbleTouchListener {
    final TabNumberView tabView;

    TabNumberConversationView(TabNumberView tabView, Context context) {
        super(context);
        this.tabView = tabView;
    }

    @Override
    public void onExploded(ConversationInfo chat) {
        super.onExploded(chat);
        if (tabView.dragListener != null) {
            tabView.dragListener.onDragStart();
        }
    }
}
