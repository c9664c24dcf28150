/*
 * Click handler for the reply area. It passes the topic to the adapter listener's onReplyClick,
 * and a click is dropped while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class ReplyClickListener3 implements View.OnClickListener {
	final Topic topic;
	final TopicListAdapter2 adapter;

	ReplyClickListener3(TopicListAdapter2 adapter, Topic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onReplyClick(topic);
		}
	}
}
