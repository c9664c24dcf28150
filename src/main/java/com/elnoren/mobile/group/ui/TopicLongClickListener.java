/*
 * A long press on a pinned-topic row passes the pressed view, the row's cover view and the topic
 * to the TopTopicsView listener, and always consumes the event.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class TopicLongClickListener implements View.OnLongClickListener {

    final TopTopicsView owner;
    final View view;
    final Topic topic;

    TopicLongClickListener(TopTopicsView owner, View view, Topic topic) {
        this.owner = owner;
        this.view = view;
        this.topic = topic;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemLongClick(v, view, topic);
        }
        return true;
    }

}
