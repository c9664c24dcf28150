/*
 * Popup action that closes the menu and asks the action callback to begin editing, passing both
 * the reply and the reply it answers.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class ReplyQuoteActionListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;
    final TopicReply replyTo;

    ReplyQuoteActionListener(TopicReplyAdapter adapter, PopupWindow window, TopicReply reply, TopicReply replyTo) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
        this.replyTo = replyTo;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the callback runs.
        window.dismiss();
        adapter.actionCallback.onReplyEdit(reply, replyTo);
    }
}
