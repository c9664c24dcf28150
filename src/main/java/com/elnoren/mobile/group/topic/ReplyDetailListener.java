/*
 * On click, asks the adapter's replyListener to show the detail of the reply captured at
 * construction, with no null check on the listener.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyDetailListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;

    ReplyDetailListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onReplyDetail(reply);
    }
}
