/*
 * Runnable that smoothly scrolls the owning fragment's topic list back to its first row.
 */
package com.elnoren.mobile.group.topic;

class ScrollToTopRunnable implements Runnable {
    ScrollToTopRunnable(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public void run() {
        owner.topicListView.smoothScrollToPosition(0);
    }
}
