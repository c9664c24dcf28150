/*
 * Dialog confirm handler that passes its reply to the adapter's delete callback.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.group.TopicReply;

class ConfirmReplyListener implements DialogInterface.OnClickListener {
    final TopicReplyAdapter owner;
    final TopicReply reply;

    ConfirmReplyListener(TopicReplyAdapter owner, TopicReply reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Calls actionCallback without a null check, so a callback must be set before the dialog
        // is shown.
        owner.actionCallback.onReplyDelete(reply);
    }
}
