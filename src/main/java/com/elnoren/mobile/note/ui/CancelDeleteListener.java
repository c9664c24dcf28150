/*
 * Negative-button handler for the image delete dialog; it does nothing, so cancelling leaves the
 * image in the note.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final ImageListener imageListener;

    CancelDeleteListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
