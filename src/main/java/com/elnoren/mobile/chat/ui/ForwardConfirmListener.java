package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

/**
 * Dismisses first, then reads the typed text and picked pictures from the same dialog and forwards to the
 * selected items.
 */
class ForwardConfirmListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;

    ForwardConfirmListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
        fragment.sendTextAndImages(fragment.selectedItems, fragment.dialog.getInputText(), fragment.dialog.getSelectedImages());
    }
}
