package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

/**
 * Closes the dialog, then toggles QR code visibility in the fragment.
 */
class DismissDialogListener5 implements DialogInterface.OnClickListener {
    final GroupMemberFragment fragment;

    DismissDialogListener5(GroupMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dlg, int i) {
        dlg.dismiss();
        fragment.toggleQrcodeVisible();
    }
}
