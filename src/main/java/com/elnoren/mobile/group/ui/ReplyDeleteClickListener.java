package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

/**
 * Menu action that closes the popup and then passes the reply to the callback's report action (onReplyTop).
 */
class ReplyDeleteClickListener implements View.OnClickListener {
    final TopicReplyAdapter owner;
    final PopupWindow popupWindow;
    final TopicReply reply;

    ReplyDeleteClickListener(TopicReplyAdapter owner, PopupWindow popupWindow, TopicReply reply) {
        this.owner = owner;
        this.popupWindow = popupWindow;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        popupWindow.dismiss();
        // Unlike the plain click listeners, this does not check actionCallback for null.
        owner.actionCallback.onReplyTop(reply);
    }
}
