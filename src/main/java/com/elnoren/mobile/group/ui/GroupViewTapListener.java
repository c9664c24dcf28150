/*
 * Photo tap handler that tells the preview fragment's listener the preview was dismissed, ignoring
 * the tap coordinates; with no listener set, a tap does nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.widget.PhotoViewAttacher;

class GroupViewTapListener implements PhotoViewAttacher.PhotoTapListener {
    final PhotoPreviewFragment panel;

    GroupViewTapListener(PhotoPreviewFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        if (this.panel.listener != null) {
            this.panel.listener.onPreviewDismissed();
        }
    }
}
