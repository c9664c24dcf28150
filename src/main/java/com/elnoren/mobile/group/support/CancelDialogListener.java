/*
 * Cancel-button handler for AttachmentOpener's replay prompt when the review count is 1; a click
 * only dismisses the dialog.
 */
package com.elnoren.mobile.group.support;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final AttachmentOpener opener;

    CancelDialogListener(AttachmentOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
