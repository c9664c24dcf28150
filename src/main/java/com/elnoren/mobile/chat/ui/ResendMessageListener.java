package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.bean.ChatMessageBody;

/**
 * Resends the given body to the selected items with the dialog's typed text and picked pictures, after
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
        fragment.sendBodyWithImages(fragment.selectedItems, fragment.dialog.getInputText(), body, fragment.dialog.getSelectedImages());
    }
}
