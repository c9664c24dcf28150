package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMMessage;

/**
 * "撤回" in the menu of a message the user sent: the message is recalled.
 */
class ResendMessageClickListener implements View.OnClickListener {
    final ChattingActivity activity;
    final PopupWindow popup;
    final EMMessage message;

    ResendMessageClickListener(ChattingActivity activity, PopupWindow popup, EMMessage message) {
        this.activity = activity;
        this.popup = popup;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        activity.revokeMessage(message);
    }
}
