/*
 * Wraps a single Topic, set at construction and exposed only through getTopic.
 */
package com.elnoren.mobile.note.model;

import com.elnoren.mobile.group.Topic;

public class NoteTopic {

    private Topic topic;

    public NoteTopic(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }
}
