package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 点赞 (bound to the praise container)
class TopicShareClickListener implements View.OnClickListener {

    final TopicListAdapter adapter;

    final Topic topic;

    TopicShareClickListener(TopicListAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }


    /**
     * Sends the praise click to operationListener; nothing happens when it is not set.
     */
    @Override
    public void onClick(View v) {
        if (null != adapter.operationListener) {
            adapter.operationListener.onPraiseClick(topic);
        }
    }
}
