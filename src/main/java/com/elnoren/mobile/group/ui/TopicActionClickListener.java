/*
 * Sends a click on its view to the adapter's operation listener as a share click for the topic.
 * Nothing happens when no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 点击菜单
class TopicActionClickListener implements View.OnClickListener {

    final TopicListAdapter adapter;

    final Topic topic;

    TopicActionClickListener(TopicListAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.operationListener) {
            adapter.operationListener.onShareClick(topic);
        }
    }
}
