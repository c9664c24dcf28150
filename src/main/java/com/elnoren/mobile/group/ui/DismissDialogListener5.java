/*
 * Dialog button handler that closes the dialog and then switches the fragment's QR code visibility
 * setting.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final GroupProfileFragment2 fragment;

    DismissDialogListener5(GroupProfileFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dlg, int i) {
        dlg.dismiss();
        fragment.toggleQrcodeVisible();
    }
}
