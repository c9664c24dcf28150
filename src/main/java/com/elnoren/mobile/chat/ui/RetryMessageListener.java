package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.bean.ChatMessageBody;

/**
 * Same flow as ResendMessageListener: dismiss, read the input and pictures, resend body to selected items.
 */
class RetryMessageListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;
    final ChatMessageBody body;

    RetryMessageListener(ForwardSelectFragment fragment, ChatMessageBody body) {
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
        fragment.shareBodyWithImages(fragment.selectedItems, fragment.dialog.getInputText(), body, fragment.dialog.getSelectedImages());
    }
}
