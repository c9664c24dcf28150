/*
 * Click handler for the author name. It sends the topic creator's id to the adapter's listener,
 * and it ignores clicks while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class NameClickListener2 implements View.OnClickListener {
	final Topic topic;
	final TopicListAdapter2 adapter;

	NameClickListener2(TopicListAdapter2 adapter, Topic topic) {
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
