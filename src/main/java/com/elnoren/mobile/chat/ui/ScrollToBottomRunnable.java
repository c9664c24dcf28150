/*
 * Ends the chat list's refresh state, reaching the list through the listener's activity.
 */
package com.elnoren.mobile.chat.ui;

class ScrollToBottomRunnable implements Runnable {
    final RecordScrollListener listener;

    ScrollToBottomRunnable(RecordScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.chatListView.onRefreshComplete();
    }
}
