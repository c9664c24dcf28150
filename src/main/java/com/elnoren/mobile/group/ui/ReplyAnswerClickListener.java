package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

/**
 * Goes to onReplyClick, the same callback as ReplyQuoteClickListener, not to a separate answer
 * callback.
 */
class ReplyAnswerClickListener implements View.OnClickListener {
    final TopicReplyAdapter owner;
    final TopicReply reply;

    ReplyAnswerClickListener(TopicReplyAdapter owner, TopicReply reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        owner.actionCallback.onReplyClick(reply);
    }
}
