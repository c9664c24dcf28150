/*
 * Reports a tap on a topic's creator to the adapter's operation listener with the creator id. The
 * listener is read at click time, so one set later takes effect.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 点击发表人
class CreatorClickListener implements View.OnClickListener {

    final TopicListAdapter adapter;

    final Topic topic;

    CreatorClickListener(TopicListAdapter adapter, Topic topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (null != adapter.operationListener) {
            adapter.operationListener.onUserClick(topic.getCreaterId());
        }
    }
}
