/*
 * Long-click handler that opens the adapter's reply menu for a reply and a second reply, anchored
 * on the item, content text and footer views it was given, and consumes the event.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.group.TopicReply;

class ReplyLongClickListener2 implements View.OnLongClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;
    /**
     * Passed as showReplyMenu's second argument, where the attachment long-click listeners pass
     * null.
     */
    final TopicReply otherReply;
    final View itemView;
    final TextView contentView;
    final View footerView;

    ReplyLongClickListener2(TopicReplyAdapter adapter, TopicReply reply, TopicReply otherReply,
                           View itemView, TextView contentView, View footerView) {
        this.adapter = adapter;
        this.reply = reply;
        this.otherReply = otherReply;
        this.itemView = itemView;
        this.contentView = contentView;
        this.footerView = footerView;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showReplyMenu(reply, otherReply, itemView, contentView, footerView);
        // True consumes the long click, so no ordinary click follows for this press.
        return true;
    }
}
