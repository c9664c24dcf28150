/*
 * Forwards a tap on the camera cell to the adapter's SelectionListener as onCameraClick; it does
 * nothing when no listener is set.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class CameraClickListener implements View.OnClickListener {

    final ImageGridAdapter.CameraViewHolder owner;

    CameraClickListener(ImageGridAdapter.CameraViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.outer.listener != null) {
            owner.outer.listener.onCameraClick();
        }
    }
}
