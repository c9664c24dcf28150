/*
 * Posted task that smoothly scrolls the fragment's topic list back to its first position.
 */
package com.elnoren.mobile.group.ui;

class ScrollToTopRunnable implements Runnable {
    final GroupTopicListFragment fragment;

    ScrollToTopRunnable(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.topicListView.smoothScrollToPosition(0);
    }
}
