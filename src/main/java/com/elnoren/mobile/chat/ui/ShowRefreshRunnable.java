/*
 * Posted with a delay after a non-empty load; it marks the conversation list's loading as
 * complete.
 */
package com.elnoren.mobile.chat.ui;

class ShowRefreshRunnable implements Runnable {
    final LoadConversationsTask2 task;

    ShowRefreshRunnable(LoadConversationsTask2 owner) {
        task = owner;
    }

    @Override
    public void run() {
        task.fragment.listView.setLoadComplete(true, null);
    }
}
