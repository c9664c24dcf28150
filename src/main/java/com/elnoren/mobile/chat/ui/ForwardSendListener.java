package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

/**
 * Dismisses, then forwards selected items with the dialog's input text and picked pictures.
 */
class ForwardSendListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;

    ForwardSendListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
        fragment.sendTextAndImages(fragment.selectedItems, fragment.dialog.getInputText(), fragment.dialog.getSelectedImages());
    }
}
