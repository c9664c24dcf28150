package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Topic4Newest;

/**
 * Confirm button: shares this topic.
 */
class TopicNewestDialogListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    final Topic4Newest topic;

    TopicNewestDialogListener(GroupListFragment fragment, Topic4Newest topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.confirmShareTopic(topic);
    }
}
