/*
 * Cancel button of the mobile-data prompt: it only dismisses the dialog and leaves the owner's
 * playback state unchanged.
 */
package com.elnoren.mobile.attachment;

import android.content.DialogInterface;

class CancelPlayClickListener implements DialogInterface.OnClickListener {

    final AudioAttachmentPlayer owner;

    CancelPlayClickListener(AudioAttachmentPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
