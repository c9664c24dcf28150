/*
 * Menu action that closes the popup and puts the message's text on the clipboard through the
 * activity.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * "复制" in a text message's menu: the text goes to the clipboard.
 */
class CopyMessageClickListener implements View.OnClickListener {
    final ChattingActivity activity;
    final PopupWindow popup;
    final EMMessage message;

    CopyMessageClickListener(ChattingActivity activity, PopupWindow popup, EMMessage message) {
        this.activity = activity;
        this.popup = popup;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        // The body is cast to a text body, so this listener is only for text messages.
        activity.copyText(((EMTextMessageBody) message.getBody()).getMessage());
    }
}
