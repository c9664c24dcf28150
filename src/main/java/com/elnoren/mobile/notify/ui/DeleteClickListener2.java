/*
 * Handles the delete item of the reply popup menu. It closes the popup and then passes the reply
 * to the adapter's confirmDeleteReply.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class DeleteClickListener2 implements View.OnClickListener {
    final NoticeTopicReplyAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    DeleteClickListener2(NoticeTopicReplyAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the menu is already gone when the adapter handles the deletion.
        this.window.dismiss();
        this.adapter.confirmDeleteReply(this.reply);
    }
}
