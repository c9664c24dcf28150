/*
 * Click listener that forwards its captured reply to the adapter's reply listener as a reply click
 * when the detail view is tapped.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyDetailClickListener implements View.OnClickListener
{
    final TopicReply reply;
    final TopicReplyAdapter adapter;

    ReplyDetailClickListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        adapter.replyListener.onReplyClick(reply);
    }
}
