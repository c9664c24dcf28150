/*
 * Opens a topic by passing it to onTopicOpen on the adapter's operation listener, when one is set.
 * The listener is looked up on each click.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 点击消息
class TopicItemClickListener2 implements View.OnClickListener {

    final TopicListAdapter adapter;

    final Topic topic;

    TopicItemClickListener2(TopicListAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (null != this.adapter.operationListener) {
            this.adapter.operationListener.onTopicOpen(this.topic);
        }
    }
}
