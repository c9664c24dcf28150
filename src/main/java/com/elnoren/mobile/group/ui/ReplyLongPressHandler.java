/*
 * Long-press handler that opens the reply popup menu and marks the pressed view, so the clickable
 * name and mention spans ignore the tap that ends this press.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.mobile.group.TopicReply;

class ReplyLongPressHandler implements View.OnLongClickListener {

    final TopicReplyAdapter adapter;
    final TopicReply reply;
    final TopicReply replyTo;
    final View view;
    final TextView nameView;
    final View extraView;

    ReplyLongPressHandler(TopicReplyAdapter adapter, TopicReply reply, TopicReply replyTo, View view,
                          TextView nameView, View extraView) {
        this.adapter = adapter;
        this.reply = reply;
        this.replyTo = replyTo;
        this.view = view;
        this.nameView = nameView;
        this.extraView = extraView;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showPopupMenu(reply, replyTo, view, nameView, extraView);
        // CreatorNameSpan, ReplyToNameSpan and AtUserSpan check this tag and clear it on their
        // next onClick.
        v.setTag(R.id.tag_on_long_clicked, true);
        return true;
    }
}
