/*
 * A tap on the bound view hands the reply captured at construction to the adapter's actionCallback
 * via onReplyClick.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyOpenClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;
    final TopicReply reply;

    ReplyOpenClickListener(TopicReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.actionCallback.onReplyClick(reply);
    }
}
