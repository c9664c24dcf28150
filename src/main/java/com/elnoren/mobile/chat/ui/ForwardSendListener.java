package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

/**
 * Dismisses, then forwards selected items with the dialog's hint and input text.
 */
class ForwardSendListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;

    ForwardSendListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
        String hint = fragment.dialog.getInputView();
        fragment.doForward(fragment.selectedItems, hint, fragment.dialog.getInputText());
    }
}
