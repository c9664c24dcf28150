/*
 * Opens the reply author's id through actionCallback.onOpenUrl; unlike CreatorNameSpan, it does
 * not check the long-click tag first.
 */
package com.elnoren.mobile.group.ui;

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
    public void onClick(View v) {
        adapter.actionCallback.onOpenUrl(reply.getCreater_id() + "");
    }
}
