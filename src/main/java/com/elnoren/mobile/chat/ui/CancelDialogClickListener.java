/*
 * Negative-button handler for the dissolve-or-quit confirmation dialog. It only closes the
 * swiped-open row in the fragment's list, so no exit task is started.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

/**
 * Click listener for canceling a dialog
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ConversationSelectFragment fragment;

    CancelDialogClickListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listView.closeOpenedItem();
    }
}
