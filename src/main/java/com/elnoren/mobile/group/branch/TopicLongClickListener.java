/*
 * Forwards a long press on a sign-topic row to the adapter's listener with the row's cover view,
 * null as the second view, and the topic. The listener's return value decides whether the press is
 * consumed.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class TopicLongClickListener implements View.OnLongClickListener {
    final TopicAdapter adapter;
    final TopicAdapter.SignTopicViewHolder holder;
    final Topic topic;

    TopicLongClickListener(TopicAdapter adapter, TopicAdapter.SignTopicViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.listener.onTopicLongClick(holder.coverView, null, topic);
    }
}
