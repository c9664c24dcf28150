/*
 * On a click on a sign-topic row, hides the row's not-read tag right away and then opens the topic
 * through the adapter's listener with true. TopicOpenClickListener passes false.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class TopicHideClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final TopicAdapter.SignTopicViewHolder holder;
    final Topic topic;

    TopicHideClickListener(TopicAdapter adapter, TopicAdapter.SignTopicViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        holder.notReadTag.setVisibility(View.GONE);
        adapter.listener.openTopic(topic, true);
    }
}
