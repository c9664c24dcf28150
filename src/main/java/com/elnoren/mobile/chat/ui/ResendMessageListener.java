package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.bean.ChatMessageBody;

/**
 * Resends the given body to the selected items with the dialog's hint and typed text, after
 * dismissing.
 */
class ResendMessageListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;
    final ChatMessageBody body;

    ResendMessageListener(ForwardSelectFragment fragment, ChatMessageBody body) {
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
        String hint = fragment.dialog.getInputView();
        fragment.doResend(fragment.selectedItems, hint, body, fragment.dialog.getInputText());
    }
}
