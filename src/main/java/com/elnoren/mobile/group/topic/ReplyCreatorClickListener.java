/*
 * Click listener that sends the reply creator's id to the adapter's reply listener as a user
 * click. The id is made a string by concatenation.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyCreatorClickListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;

    ReplyCreatorClickListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        adapter.replyListener.onUserClick(reply.getCreater_id() + "");
    }
}
