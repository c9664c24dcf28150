/*
 * Long-press handler that calls adapter.showPopupMenu with its stored reply, replied-to reply and
 * views, so the popup acts on that pair.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.group.TopicReply;

class ReplyHoldListenerAlt implements View.OnLongClickListener {

    final TopicReplyAdapter adapter;
    final TopicReply reply;
    final TopicReply replyTo;
    final View view;
    final TextView nameView;
    final View extraView;

    ReplyHoldListenerAlt(TopicReplyAdapter adapter, TopicReply reply, TopicReply replyTo, View view,
                         TextView nameView, View extraView) {
        this.adapter = adapter;
        this.reply = reply;
        this.replyTo = replyTo;
        this.view = view;
        this.nameView = nameView;
        this.extraView = extraView;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showPopupMenu(reply, replyTo, view, nameView, extraView);
        // Returning true marks the long press handled, so no ordinary click follows it.
        return true;
    }
}
