/*
 * Popup action that closes the menu and reports the reply to the adapter's replyListener through
 * onReplyEdited.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class ReplyLikeClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    ReplyLikeClickListener(TopicReplyAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // With replyListener unset, the tap only closes the popup.
        if (adapter.replyListener != null) {
            adapter.replyListener.onReplyEdited(reply);
        }
    }
}
