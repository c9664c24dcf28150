package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 点击评论按钮
class TopicCommentClickListener implements View.OnClickListener {

    final TopicListAdapter adapter;

    final Topic topic;

    TopicCommentClickListener(TopicListAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    /**
     * Sends the add-friend click to operationListener; nothing happens when it is not set.
     */
    @Override
    public void onClick(View v) {
        if (null != adapter.operationListener) {
            adapter.operationListener.onFriendClick(topic);
        }
    }
}
