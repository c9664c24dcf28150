/*
 * Tap handler for taps on the photo itself. Like the outside-tap handler, it toggles the gallery
 * header through the activity held by the controls object.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.PhotoViewAttacher;

class NoteAlbumPhotoTapListener implements PhotoViewAttacher.PhotoTapListener {
    final NoteAlbumGalleryActivity.NoteAlbumControls controls;

    NoteAlbumPhotoTapListener(NoteAlbumGalleryActivity.NoteAlbumControls
                                      controls) {
        this.controls = controls;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        controls.activity.toggleHeader();
    }
}
