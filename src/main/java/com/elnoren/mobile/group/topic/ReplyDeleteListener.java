/*
 * Closes the reply popup, then lets the adapter's confirmDeleteReply decide how the reply's
 * deletion proceeds.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class ReplyDeleteListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;

    ReplyDeleteListener(TopicReplyAdapter adapter, PopupWindow popup, TopicReply reply) {
        this.adapter = adapter;
        this.popup = popup;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before the confirmation step starts.
        popup.dismiss();
        adapter.confirmDeleteReply(reply);
    }
}
