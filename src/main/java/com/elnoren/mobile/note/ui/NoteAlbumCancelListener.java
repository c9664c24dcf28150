/*
 * Dialog button handler that holds the gallery activity but takes no action when clicked, so
 * choosing it changes no gallery state.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class NoteAlbumCancelListener implements DialogInterface.OnClickListener {
    final NoteAlbumGalleryActivity activity;

    NoteAlbumCancelListener(NoteAlbumGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
