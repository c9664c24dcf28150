/*
 * Long-click listener for a reply or one of its sub-replies. It opens the adapter's reply menu
 * with the captured reply, sub-reply, item view, content text and footer view.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.group.TopicReply;

class ReplyLongClickCallListener implements View.OnLongClickListener
{
    final TopicReply subReply;
    final View itemView;
    final TextView contentText;
    final TopicReplyAdapter adapter;
    final TopicReply reply;
    final View footerView;

    ReplyLongClickCallListener(TopicReplyAdapter adapter, TopicReply reply, TopicReply subReply,
                               View itemView, TextView textView, View footerView) {
        this.adapter = adapter;
        this.reply = reply;
        this.subReply = subReply;
        this.itemView = itemView;
        this.contentText = textView;
        this.footerView = footerView;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showReplyMenu(reply, subReply, itemView, contentText, footerView);
        // Returning true reports the long press as handled. Unlike the tagged variant, this
        // listener does not mark the view, so spans on it still react to the click that follows.
        return true;
    }
}
