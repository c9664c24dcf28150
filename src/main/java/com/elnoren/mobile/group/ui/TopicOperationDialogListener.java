/*
 * Dialog button handler that opens a topic in the chosen mode and then clears the application-wide
 * ElnoRenApplication.enabled flag.
 */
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
        // Action 1 opens the topic at its replies; any other action opens the topic body.
        if (this.action == 1) {
            this.fragment.openTopicWithReply(this.topic, false);
        } else {
            this.fragment.openTopicDetail(this.topic, false);
        }
        // The flag is cleared after either branch, so it is false once this button has been
        // pressed; the button index is ignored.
        ElnoRenApplication.enabled = false;
    }
}
