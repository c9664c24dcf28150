/*
 * On click, reports the reply and its list position to the adapter's replyListener, if one is set.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicReply;

class ReplyPositionListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final TopicReply reply;
    /**
     * Captured at construction and sent as is, not re-read at click time.
     */
    final int position;

    ReplyPositionListener(TopicReplyAdapter adapter, TopicReply reply, int position) {
        this.adapter = adapter;
        this.reply = reply;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no replyListener, the click does nothing.
        if (adapter.replyListener != null) {
            adapter.replyListener.onReplyPosition(reply, position);
        }
    }
}
