/*
 * Tap handler for taps outside the photo. Each tap toggles the gallery header, reaching the
 * activity through the activity field of the controls object.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.PhotoViewAttacher;

class NoteAlbumPhotoOutsideTapListener implements PhotoViewAttacher.PhotoOutsideTapListener {
    final NoteAlbumGalleryActivity.NoteAlbumControls controls;

    NoteAlbumPhotoOutsideTapListener(NoteAlbumGalleryActivity.NoteAlbumControls controls) {
        this.controls = controls;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        controls.activity.toggleHeader();
    }
}
