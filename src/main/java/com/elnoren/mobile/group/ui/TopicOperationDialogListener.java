package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.group.Topic;

class TopicOperationDialogListener implements DialogInterface.OnClickListener {
    final GroupTopicListFragment fragment;
    final int action;
    final Topic topic;

    TopicOperationDialogListener(GroupTopicListFragment fragment, int action, Topic topic) {
        this.fragment = fragment;
        this.action = action;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Action 1 updates the topic state; any other action updates its label.
        if (this.action == 1) {
            this.fragment.updateTopicState(this.topic, false);
        } else {
            this.fragment.updateTopicLabel(this.topic, false);
        }
        // The application-wide flag is cleared after either action.
        ElnoRenApplication.enabled = false;
    }
}
