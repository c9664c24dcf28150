/*
 * Wraps one Topic, fixed at construction; getTopic returns that same reference.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Topic;

public class TopicHolder {
	private Topic topic;
	
	public TopicHolder(Topic topic) {
		this.topic = topic;
	}

	public Topic getTopic() {
		return topic;
	}
}
