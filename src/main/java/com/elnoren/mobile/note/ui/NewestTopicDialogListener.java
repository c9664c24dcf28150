package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Topic4Newest;

/**
 * Dialog button handler that confirms sharing the given topic, whichever button was pressed.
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
        fragment.confirmShareTopic(topic);
    }
}
