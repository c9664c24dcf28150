/*
 * Popup menu action that closes the menu and copies the reply's text content to the system
 * clipboard.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class CopyReplyClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    CopyReplyClickListener(TopicReplyAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // The popup closes first, so it also closes when reply is null and nothing is copied.
        window.dismiss();
        if (reply != null) {
            ClipboardManager clipboard = (ClipboardManager)
                    adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Sets plain text and replaces whatever the clipboard held.
            clipboard.setText(reply.getContent());
        }
    }
}
