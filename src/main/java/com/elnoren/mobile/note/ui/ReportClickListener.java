/*
 * Handles the report item of the reply popup menu: it closes the popup, then passes the reply to
 * the adapter's actionCallback.onReplyTop when a callback is set.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class ReportClickListener implements View.OnClickListener{
    final ReplyPopupAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    ReportClickListener(ReplyPopupAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
        // With no callback set, the click only closes the window.
        if (adapter.actionCallback != null) {
            adapter.actionCallback.onReplyTop(reply);
        }
    }
}
