/*
 * Click listener that forwards the captured reply to the adapter's reply listener when the reply
 * is tapped to open it.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyOpenClickListener implements View.OnClickListener
{
    final TopicReply reply;
    final TopicReplyAdapter adapter;

    ReplyOpenClickListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onReplyClick(reply);
    }
}
