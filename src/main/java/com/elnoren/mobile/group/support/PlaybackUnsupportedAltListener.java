/*
 * Button handler for the no-replay dialog that appears when the review count is 1 and no MP4 url
 * exists; a click only dismisses it.
 */
package com.elnoren.mobile.group.support;

import android.content.DialogInterface;

class PlaybackUnsupportedAltListener implements DialogInterface.OnClickListener {
    final AttachmentOpener opener;

    PlaybackUnsupportedAltListener(AttachmentOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
