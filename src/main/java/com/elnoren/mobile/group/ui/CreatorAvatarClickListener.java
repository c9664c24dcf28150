/*
 * Sends a tap on a topic creator's avatar to the adapter's operation listener as a user click with
 * the creator id. Without a listener the tap is ignored.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

// 点击发表人头像
class CreatorAvatarClickListener implements View.OnClickListener {

    final TopicListAdapter adapter;

    final Topic topic;

    CreatorAvatarClickListener(TopicListAdapter adapter, Topic topic) {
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
