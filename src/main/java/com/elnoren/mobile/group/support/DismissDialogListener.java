/*
 * Cancel-button handler for AttachmentOpener's replay prompt when the review count is not 1; a
 * click just dismisses the dialog.
 */
package com.elnoren.mobile.group.support;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AttachmentOpener opener;

    DismissDialogListener(AttachmentOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
