/*
 * Click handler that reports its reply, together with the list position captured at bind time, to
 * onReplyItemClick.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyIndexClickListener implements View.OnClickListener {
    final TopicReplyAdapter owner;
    final TopicReply reply;
    /**
     * Fixed when the listener is created; it does not follow later shifts in the list.
     */
    final int position;

    ReplyIndexClickListener(TopicReplyAdapter owner, TopicReply reply, int position) {
        this.owner = owner;
        this.reply = reply;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.actionCallback != null)
            owner.actionCallback.onReplyItemClick(reply, position);
    }
}
