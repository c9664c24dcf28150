/*
 * Dialog button handler that reports its reply to the adapter's replyListener.onReplyConfirm; it
 * leaves the dialog open and ignores the button index.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

import com.elnoren.mobile.group.TopicReply;

class ReplyConfirmListener implements DialogInterface.OnClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;

    ReplyConfirmListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        adapter.replyListener.onReplyConfirm(reply);
    }
}
