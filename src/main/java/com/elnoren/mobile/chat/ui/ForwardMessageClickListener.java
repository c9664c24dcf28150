/*
 * Menu action that closes the popup and forwards the message together with the attachment it was
 * given.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.Attachment;
import com.hyphenate.chat.EMMessage;

/**
 * "转发" in a message's menu: the message, or its attachment, is forwarded.
 */
class ForwardMessageClickListener implements View.OnClickListener {
    final ChattingActivity activity;
    final PopupWindow popup;
    final EMMessage message;
    final Attachment attachment;

    ForwardMessageClickListener(ChattingActivity activity, PopupWindow popup, EMMessage message, Attachment attachment) {
        this.activity = activity;
        this.popup = popup;
        this.message = message;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before forwarding starts.
        popup.dismiss();
        activity.forwardMessage(message, attachment);
    }
}
