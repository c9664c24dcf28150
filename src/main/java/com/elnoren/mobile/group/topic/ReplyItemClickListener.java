/*
 * Click listener for a whole reply item. It passes the captured reply to the adapter's reply
 * listener as a reply click.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyItemClickListener implements View.OnClickListener
{
    final TopicReply reply;
    final TopicReplyAdapter adapter;

    ReplyItemClickListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onReplyClick(reply);
    }
}
