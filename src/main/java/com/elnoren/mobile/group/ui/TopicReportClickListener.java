package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 点击举报
class TopicReportClickListener implements View.OnClickListener {

    final TopicListAdapter adapter;

    final Topic topic;

    TopicReportClickListener(TopicListAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    /**
     * Sends the reply-count click to operationListener; nothing happens when it is not set.
     */
    @Override
    public void onClick(View v) {
        if (null != adapter.operationListener) {
            adapter.operationListener.onReplyClick(topic);
        }
    }
}
