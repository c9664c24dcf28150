/*
 * Delayed action that re-enables load-more on the fragment's list view, reached through the task's
 * fragment reference; despite its name it does no scrolling.
 */
package com.elnoren.mobile.chat.ui;

class ScrollToTopRunnable implements Runnable {
    final LoadConversationsTask3 task;

    ScrollToTopRunnable(LoadConversationsTask3 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.listView.getListView().setLoadEnabled(true, null);
    }
}
