package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

/**
 * Sends the reply to onReplyClick; this calls actionCallback without a null check.
 */
class ReplyQuoteClickListener implements View.OnClickListener {
    final TopicReplyAdapter owner;
    final TopicReply reply;

    ReplyQuoteClickListener(TopicReplyAdapter owner, TopicReply reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        owner.actionCallback.onReplyClick(reply);
    }
}
