/*
 * Posted with a delay after an empty load; it stops the conversation list's refresh indicator.
 */
package com.elnoren.mobile.chat.ui;

class StopRefreshRunnable implements Runnable {
    final LoadConversationsTask2 task;

    StopRefreshRunnable(LoadConversationsTask2 owner) {
        task = owner;
    }

    @Override
    public void run() {
        task.fragment.listView.stopRefresh();
    }
}
