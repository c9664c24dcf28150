/*
 * Dialog button listener whose onClick dismisses the dialog it was clicked in, whatever button
 * index it receives.
 */
package com.elnoren.mobile.group.support;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AttachmentOpener opener;

    CancelClickListener(AttachmentOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
