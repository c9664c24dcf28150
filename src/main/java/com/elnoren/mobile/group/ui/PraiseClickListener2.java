/*
 * Click handler for the praise area. It hands the whole topic to the adapter listener's
 * onPraiseClick, and it does nothing while no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class PraiseClickListener2 implements View.OnClickListener {
	final Topic topic;
	final TopicListAdapter2 adapter;

	PraiseClickListener2(TopicListAdapter2 adapter, Topic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onPraiseClick(topic);
		}
	}
}
