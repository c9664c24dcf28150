package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

/**
 * Dismiss-only handler for the fragment's shared dialog.
 */
class HideDialogListener implements DialogInterface.OnClickListener {
    final ForwardSelectFragment fragment;

    HideDialogListener(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.dialog.dismiss();
    }
}
