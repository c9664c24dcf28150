/*
 * Runnable that jumps the topic list to a reply position, adding the list's header views and the
 * adapter's header rows to find the actual row.
 */
package com.elnoren.mobile.group.ui;

class ScrollToReplyTask implements Runnable {
    
    final TopicBodyFragment.RepliesCallback host;
    final int position;

    ScrollToReplyTask(TopicBodyFragment.RepliesCallback host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void run() {
        host.host.topicListView.setSelection(position + host.host.topicListView.getHeaderViewsCount() + host.host.listAdapter.getHeaderCount());
    }
}
