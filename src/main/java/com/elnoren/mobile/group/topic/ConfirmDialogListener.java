/*
 * Dialog button handler that deletes the topic held by its owning TopicDeleteConfirmListener,
 * through that listener's activity.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    ConfirmDialogListener(TopicDeleteConfirmListener aThis) {
        this.owner = aThis;
    }

    final TopicDeleteConfirmListener owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.deleteTopic(owner.topic);
    }
}
