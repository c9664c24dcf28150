/*
 * Calls owner.refreshConversations each time it is run.
 */
package com.elnoren.mobile.chat.ui;

class RefreshRunnable implements Runnable {
    final ConversationListFragment owner;

    RefreshRunnable(ConversationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshConversations();
    }
}
