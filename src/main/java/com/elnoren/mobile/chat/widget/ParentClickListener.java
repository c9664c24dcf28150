package com.elnoren.mobile.chat.widget;

import android.view.View;

/**
 * Forwards a click on the parent entry of a ConversationInfoHeader to its header listener.
 */
class ParentClickListener implements View.OnClickListener {
    final ConversationInfoHeader owner;

    ParentClickListener(ConversationInfoHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The member row opens the full member list (the listener names that step onClearChat). With no listener set, the click is ignored.
        if (owner.headerListener != null) {
            owner.headerListener.onClearChat();
        }
    }
}
