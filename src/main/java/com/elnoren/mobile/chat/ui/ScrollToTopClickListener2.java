/*
 * Each click smoothly scrolls the owner's conversation list back to position 0.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class ScrollToTopClickListener2 implements View.OnClickListener {
    final ConversationListFragment owner;

    ScrollToTopClickListener2(ConversationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.conversationList.smoothScrollToPosition(0);
    }
}
