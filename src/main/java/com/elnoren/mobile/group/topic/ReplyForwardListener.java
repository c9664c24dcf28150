/*
 * On click, forwards its reply to the adapter's replyListener.onReplyAction, the same call the
 * click, copy and like listeners make.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyForwardListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;

    ReplyForwardListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onReplyAction(reply);
    }
}
