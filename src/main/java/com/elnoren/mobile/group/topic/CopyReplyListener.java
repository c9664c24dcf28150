/*
 * Copies a reply's text to the clipboard from the reply popup menu, closing the popup first.
 */
package com.elnoren.mobile.group.topic;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.TopicReply;

class CopyReplyListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;

    CopyReplyListener(TopicReplyAdapter adapter, PopupWindow popup, TopicReply reply) {
        this.adapter = adapter;
        this.popup = popup;
        this.reply = reply;
    }

    @Override
    public void onClick(View view) {
        // The popup closes even when reply is null, so the menu goes away whether or not anything
        // is copied.
        popup.dismiss();
        if (reply != null) {
            // Uses the text-only android.text.ClipboardManager from the adapter's context; setText
            // replaces whatever the clipboard held with the reply content.
            ClipboardManager clipboard = (ClipboardManager) adapter.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(reply.getContent());
        }
    }
}
