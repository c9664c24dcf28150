/*
 * Long-click listener for a top-level reply. It opens the adapter's reply menu with no sub-reply,
 * anchored on the holder's content layout, content text and cover view, and consumes the event.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyLongClickListener implements View.OnLongClickListener
{
    final TopicReply reply;
    final TopicReplyAdapter.ViewHolder holder;
    final TopicReplyAdapter adapter;

    ReplyLongClickListener(TopicReplyAdapter adapter, TopicReply reply, TopicReplyAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showReplyMenu(reply, null, holder.replyContentLayout, holder.replyContentText, holder.coverView);
        return true;
    }
}
