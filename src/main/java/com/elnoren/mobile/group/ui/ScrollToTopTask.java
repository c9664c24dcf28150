/*
 * Runnable that smoothly scrolls the topic list back to its first row.
 */
package com.elnoren.mobile.group.ui;

class ScrollToTopTask implements Runnable {
    
    final TopicBodyFragment host;

    ScrollToTopTask(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.topicListView.smoothScrollToPosition(0);
    }
}
