/*
 * Menu action that closes the popup and then asks for confirmation before the message is deleted.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.hyphenate.chat.EMMessage;

/**
 * "删除" in a message's menu: asks before the message is deleted.
 */
class DeleteMessageClickListener implements View.OnClickListener {
    final ChattingActivity activity;
    final PopupWindow popup;
    final EMMessage message;

    DeleteMessageClickListener(ChattingActivity activity, PopupWindow popup, EMMessage message) {
        this.activity = activity;
        this.popup = popup;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The menu is dismissed first, so it does not stay open behind the confirmation dialog.
        popup.dismiss();
        activity.confirmDeleteMessage(message);
    }
}
