/*
 * Popup action that closes the menu and hands the reply to the adapter's confirmDeleteReply.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class ReplyReportClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    ReplyReportClickListener(TopicReplyAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before confirmDeleteReply runs.
        window.dismiss();
        adapter.confirmDeleteReply(reply);
    }
}
