/*
 * Long-press handler that offers the save popup for the avatar bitmap captured when it was
 * created.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;

class AvatarLongClickListener implements View.OnLongClickListener {
    final UserAvatarViewerActivity activity;
    final Bitmap bitmap;

    AvatarLongClickListener(UserAvatarViewerActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public boolean onLongClick(View view) {
        // A null or recycled bitmap returns false, leaving the long press unconsumed.
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.showSavePopup(bitmap);
            return true;
        } else {
            return false;
        }
    }
}
