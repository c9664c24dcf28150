package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.Topic;

/**
 * Dialog button handler that shares the given topic once its sharing was confirmed.
 */
class NewestTopicDialogListener implements DialogInterface.OnClickListener {

    final DynamicListFragment fragment;
    final Topic4Newest topic;

    NewestTopicDialogListener(DynamicListFragment fragment, Topic4Newest topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.shareTopic((Topic) topic);
    }
}
