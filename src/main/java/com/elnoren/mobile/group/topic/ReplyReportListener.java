/*
 * Closes the reply popup, then reports the reply through the adapter's clickListener.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class ReplyReportListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;

    ReplyReportListener(TopicReplyAdapter adapter, PopupWindow popup, TopicReply reply) {
        this.adapter = adapter;
        this.popup = popup;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
        // Reports go to clickListener, not replyListener; without one, the popup still closes but
        // nothing is reported.
        if (adapter.clickListener != null) {
            adapter.clickListener.onReplyReport(reply);
        }
    }
}
