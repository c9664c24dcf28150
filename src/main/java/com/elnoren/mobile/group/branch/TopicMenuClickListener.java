/*
 * Sends a click on the topic's view to the comment handler of the adapter's listener, using the
 * topic bound when the listener was built.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class TopicMenuClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final Topic topic;

    TopicMenuClickListener(TopicAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCommentClick(topic);
    }
}
