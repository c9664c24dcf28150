/*
 * Dialog button handler that asks the fragment to delete the topic captured at construction; the
 * dialog and button index are ignored.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Topic;

class TopicDeleteListener implements DialogInterface.OnClickListener {
    final TopicListFragment activity;
    final Topic topic;

    TopicDeleteListener(TopicListFragment activity, Topic topic) {
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteTopic(topic);
    }
}
