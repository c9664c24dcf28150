/*
 * Row click for a pinned topic: hides that row's not-read tag and reports the topic to the
 * TopTopicsView listener. With no listener set, the tag stays visible and nothing happens.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.group.Topic;

class TopicClickListener implements View.OnClickListener {

    final TopTopicsView owner;
    final TextView tvNotReadTag;
    final Topic topic;

    TopicClickListener(TopTopicsView owner, TextView tvNotReadTag, Topic topic) {
        this.owner = owner;
        this.tvNotReadTag = tvNotReadTag;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            tvNotReadTag.setVisibility(View.GONE);
            owner.listener.onItemClick(topic);
        }
    }

}
