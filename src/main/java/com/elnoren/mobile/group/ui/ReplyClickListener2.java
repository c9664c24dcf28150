/*
 * Click handler that sends its reply to the adapter's onReplyClick callback.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyClickListener2 implements View.OnClickListener {
    final TopicReplyAdapter owner;
    final TopicReply reply;

    ReplyClickListener2(TopicReplyAdapter owner, TopicReply reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // Skipped when no action callback is set, so taps are ignored until one is.
        if (owner.actionCallback != null)
            owner.actionCallback.onReplyClick(reply);
    }
}
