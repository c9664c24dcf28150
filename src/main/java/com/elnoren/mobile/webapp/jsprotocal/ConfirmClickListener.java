/*
 * Dialog button listener that dismisses the dialog first and then asks its AudioPlayerClient to
 * play the URL given at construction.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AudioPlayerClient owner;

    final String url;

    ConfirmClickListener(AudioPlayerClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.playAudio(url);
    }
}
