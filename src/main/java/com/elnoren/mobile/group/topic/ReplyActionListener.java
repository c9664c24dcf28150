/*
 * Closes the reply popup, then asks the adapter's reply listener to reply to reply, passing
 * targetReply as the second reply.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class ReplyActionListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;
    final TopicReply targetReply;

    ReplyActionListener(TopicReplyAdapter adapter, PopupWindow popup, TopicReply reply, TopicReply targetReply) {
        this.adapter = adapter;
        this.popup = popup;
        this.reply = reply;
        this.targetReply = targetReply;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        // Needs the adapter's replyListener to be set by the time of the click, since it is called
        // without a check.
        adapter.replyListener.onReplyToReply(reply, targetReply);
    }
}
