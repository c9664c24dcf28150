/*
 * Dialog button handler bound to one topic: on any button it dismisses the dialog first, then
 * passes the captured topic to the fragment's setTopicTop.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Topic;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
    final GroupFragment fragment;
    final Topic topic;

    DeleteConfirmClickListener(GroupFragment fragment, Topic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.setTopicTop(topic);
    }
}
