/*
 * Copies a reply's text to the system clipboard from the reply popup menu. It dismisses the popup
 * first, so the menu closes even when there is no reply to copy.
 */
package com.elnoren.mobile.notify.ui;

import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class CopyReplyClickListener implements View.OnClickListener {
    final NoticeTopicReplyAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    CopyReplyClickListener(NoticeTopicReplyAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        this.window.dismiss();
        // A null reply only closes the menu and leaves the clipboard unchanged.
        if (this.reply != null) {
            ((ClipboardManager) this.adapter.context.getSystemService("clipboard")).setText(this.reply.getContent());
        }
    }
}
