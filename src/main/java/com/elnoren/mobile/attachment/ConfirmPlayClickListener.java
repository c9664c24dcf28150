/*
 * OK button of the mobile-data prompt: it dismisses the dialog, then starts playback with the
 * context and attachment list captured when the prompt was shown. The raw list goes straight to
 * startPlayback, which filters it.
 */
package com.elnoren.mobile.attachment;

import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

class ConfirmPlayClickListener implements DialogInterface.OnClickListener {

    final AudioAttachmentPlayer owner;

    final Context context;
    final List attachments;

    ConfirmPlayClickListener(AudioAttachmentPlayer owner, Context context, List attachments) {
        this.owner = owner;
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.startPlayback(context, attachments);
    }
}
