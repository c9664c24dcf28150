/*
 * Long-press handler for pinned topic rows: it sends the whole item view, the cover view and the
 * topic to the adapter's topic click listener as an action.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 长按消息
class TopicLongPressListener implements View.OnLongClickListener {

    final TopicListAdapter adapter;

    final TopicListAdapter.TopTopicViewHolder holder;

    final Topic topic;

    TopicLongPressListener(TopicListAdapter adapter, TopicListAdapter.TopTopicViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != adapter.topicClickListener) {
            adapter.topicClickListener.onTopicAction(holder.itemView, holder.coverView, topic);
            return true;
        }
        // Without a listener the press is not consumed, so the view's click can still fire on
        // release.
        return false;
    }
}
