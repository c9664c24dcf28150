/*
 * Forwards a tap on a topic's content to the adapter's topic click listener, not to the operation
 * listener. The listener is read at click time and may be null.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 点击消息内容
class TopicClickListener3 implements View.OnClickListener {

    final TopicListAdapter adapter;

    final Topic topic;

    TopicClickListener3(TopicListAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.topicClickListener) {
            adapter.topicClickListener.onTopicClick(topic);
        }
    }
}
