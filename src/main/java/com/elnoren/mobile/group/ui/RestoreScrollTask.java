/*
 * Restores the saved scroll position, offset by list header views and adapter header rows:
 * position 5 with 1 and 2 headers selects row 8.
 */
package com.elnoren.mobile.group.ui;

class RestoreScrollTask implements Runnable {
    
    final TopicBodyFragment host;

    RestoreScrollTask(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.topicListView.setSelection(host.scrollPosition + host.topicListView.getHeaderViewsCount() + host.listAdapter.getHeaderCount());
    }
}
