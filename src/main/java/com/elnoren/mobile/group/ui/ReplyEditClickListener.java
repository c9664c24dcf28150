/*
 * Click handler that passes its reply to the adapter callback's onAddFriend action, not to an edit
 * action.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyEditClickListener implements View.OnClickListener {
    final TopicReplyAdapter owner;
    final TopicReply reply;

    ReplyEditClickListener(TopicReplyAdapter owner, TopicReply reply) {
        this.owner = owner;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // Requires actionCallback to be set before any click.
        owner.actionCallback.onAddFriend(reply);
    }
}
