/*
 * Opens the bound topic through the adapter's listener with false when the view is clicked.
 * TopicHideClickListener passes true.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class TopicOpenClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final Topic topic;

    TopicOpenClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.openTopic(topic, false);
    }
}
