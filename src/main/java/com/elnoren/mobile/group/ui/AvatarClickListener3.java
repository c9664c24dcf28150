/*
 * Click handler for a topic's avatar. On click it passes the topic creator's id to the adapter's
 * action listener, and it does nothing while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class AvatarClickListener3 implements View.OnClickListener {
	final Topic topic;
	final TopicListAdapter2 adapter;

	AvatarClickListener3(TopicListAdapter2 adapter, Topic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onUserClick(topic.getCreaterId());
		}
	}
}
