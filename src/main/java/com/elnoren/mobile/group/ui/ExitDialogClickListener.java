/*
 * Closes the dialog that raised the click and then updates the fragment's QR code state.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final GroupInfoFragment fragment;

    ExitDialogClickListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before setQrcodeState runs, whichever button fired.
        dialog.dismiss();
        fragment.setQrcodeState();
    }
}
