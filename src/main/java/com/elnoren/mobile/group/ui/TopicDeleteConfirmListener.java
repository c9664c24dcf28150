/*
 * Dialog button handler that deletes the topic captured at construction through the fragment,
 * whichever button invokes it; unlike ConfirmDeleteListener it holds the topic itself.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Topic;

class TopicDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupTopicListFragment fragment;
    final Topic topic;

    TopicDeleteConfirmListener(GroupTopicListFragment fragment, Topic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        fragment.deleteTopic(topic);
    }
}
