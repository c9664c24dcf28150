/*
 * Negative-button handler for AttachmentView's delete confirmation; it closes the dialog without
 * calling the owner's OptionListener.
 */
package com.elnoren.mobile.notify.widget;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AttachmentView owner;

    CancelClickListener(AttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
