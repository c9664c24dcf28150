package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

/**
 * Opens the circle home page of the topic's circle, passing its id as a string and its name.
 */
class CircleClickListener implements View.OnClickListener {
	final Topic topic;
	final TopicListAdapter2 adapter;

	CircleClickListener(TopicListAdapter2 adapter, Topic topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		// topics without a circle show an empty source and have nothing to open
		if (topic.getCircle() == null) {
			return;
		}
		com.elnoren.mobile.group.branch.GroupNavigator.startTopicList(adapter.getContext(),
				"" + topic.getCircle().getcId(),
				null,
				topic.getCircle().getcName());
	}
}
