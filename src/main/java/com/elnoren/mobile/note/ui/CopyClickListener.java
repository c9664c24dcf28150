/*
 * Handles the copy item of the reply popup menu: it closes the popup, then puts the reply's
 * content on the clipboard, using the context held by the adapter.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class CopyClickListener implements View.OnClickListener{
    final ReplyPopupAdapter adapter;
    final PopupWindow window;
    final TopicReply reply;

    CopyClickListener(ReplyPopupAdapter adapter, PopupWindow window, TopicReply reply) {
        this.adapter = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        window.dismiss();
        // A null reply only closes the window and leaves the clipboard unchanged.
        if (reply != null) {
            ClipboardManager cb = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            cb.setText(reply.getContent());
        }
    }
}
