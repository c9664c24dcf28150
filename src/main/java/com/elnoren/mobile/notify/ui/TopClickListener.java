/*
 * Handles the pin/unpin item of the reply popup menu. It closes the popup and reports the reply to
 * the adapter's ReplyActionListener, leaving the reply's top value untouched; without a listener
 * the tap only closes the menu.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class TopClickListener implements View.OnClickListener {
    final NoticeTopicReplyAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    TopClickListener(NoticeTopicReplyAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        this.window.dismiss();
        if (this.adapter.listener != null) {
            this.adapter.listener.onTopChanged(this.reply);
        }
    }
}
