/*
 * Runnable that ends the conversation list's pull-to-refresh state, using the same arguments the
 * loading tasks pass.
 */
package com.elnoren.mobile.chat.ui;

class RefreshListRunnable implements Runnable {
    final ConversationListFragment fragment;

    RefreshListRunnable(ConversationListFragment conversationListFragment) {
        fragment = conversationListFragment;
    }

    @Override
    public void run() {
        fragment.conversationList.onRefreshComplete(true, null);
    }
}
