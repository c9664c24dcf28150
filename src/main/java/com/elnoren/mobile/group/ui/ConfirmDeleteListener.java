/*
 * Positive-button handler for the topic delete dialog that deletes the owner's topic through the
 * owner's fragment.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final TopicDeleteClickListener owner;

    ConfirmDeleteListener(TopicDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        owner.fragment.deleteTopic(owner.topic);
    }
}
