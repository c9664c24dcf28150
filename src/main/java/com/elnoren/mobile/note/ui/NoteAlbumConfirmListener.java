/*
 * Dialog button handler that asks the gallery activity to delete the image it currently shows
 * whenever its button is pressed.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class NoteAlbumConfirmListener implements DialogInterface.OnClickListener {
    final NoteAlbumGalleryActivity activity;

    NoteAlbumConfirmListener(NoteAlbumGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteCurrentImage();
    }
}
