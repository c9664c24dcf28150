/*
 * Closes the reply popup, then tells the adapter's replyListener to favor the reply stored here.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class ReplyFavorListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;

    ReplyFavorListener(TopicReplyAdapter adapter, PopupWindow popup, TopicReply reply) {
        this.adapter = adapter;
        this.popup = popup;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // The popup goes first, so it is closed whatever the favor call does.
        popup.dismiss();
        adapter.replyListener.onReplyFavor(reply);
    }
}
