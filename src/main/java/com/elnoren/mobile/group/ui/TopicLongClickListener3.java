/*
 * Turns a long press on a topic row into a menu request on the adapter's operation listener,
 * anchored on the row's content body and cover view.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 长按消息
class TopicLongClickListener3 implements View.OnLongClickListener {

    final TopicListAdapter adapter;

    final TopicListAdapter.TopicViewHolder holder;

    final Topic topic;

    TopicLongClickListener3(TopicListAdapter adapter, TopicListAdapter.TopicViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != adapter.operationListener) {
            adapter.operationListener.onTopicMenu(holder.contentBody, holder.coverView, topic);
        }
        // Always consumes the long press, even with no listener, so no click follows it.
        return true;
    }
}
