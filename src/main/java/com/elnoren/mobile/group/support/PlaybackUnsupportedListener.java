/*
 * Button handler for the no-replay dialog shown when ifreview is 1; a click only dismisses the
 * dialog.
 */
package com.elnoren.mobile.group.support;

import android.content.DialogInterface;

class PlaybackUnsupportedListener implements DialogInterface.OnClickListener {
    final AttachmentOpener opener;

    PlaybackUnsupportedListener(AttachmentOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
