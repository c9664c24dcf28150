/*
 * Passes taps outside the photo to the owning fragment's listener as onPreviewReset; with no
 * listener set, the tap does nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.PhotoViewAttacher;

class DragEndListener implements PhotoViewAttacher.PhotoOutsideTapListener {

    final PhotoPreviewFragment owner;

    DragEndListener(PhotoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (owner.listener != null) {
            owner.listener.onPreviewReset();
        }
    }
}
