/*
 * Handles the edit item of the reply popup menu. It closes the popup and forwards the reply to the
 * adapter's inherited action callback as an edit request.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class EditClickListener implements View.OnClickListener {
    final NoticeTopicReplyAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;
    final TopicReply editTarget;

    EditClickListener(NoticeTopicReplyAdapter adapter, PopupWindow window, TopicReply reply, TopicReply editTarget) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
        this.editTarget = editTarget;
    }

    @Override
    public void onClick(View view) {
        this.window.dismiss();
        // editTarget is the reply being edited and reply is its parent, because showPopupMenu
        // builds this listener with (parentReply, reply). So onReplyEdit receives (reply,
        // parentReply).
        this.adapter.actionCallback.onReplyEdit(this.editTarget, this.reply);
    }
}
