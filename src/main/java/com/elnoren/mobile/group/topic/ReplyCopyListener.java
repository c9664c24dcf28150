/*
 * On click, passes its reply to replyListener.onReplyAction, the same call the click, forward and
 * like listeners make; nothing is copied here.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyCopyListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;

    ReplyCopyListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.replyListener.onReplyAction(reply);
    }
}
