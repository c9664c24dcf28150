/*
 * Long-press handler that forwards to the owner's longClickListener when one is set and returns
 * true in every case, so the long press is consumed.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class VideoLongClickListener implements View.OnLongClickListener {
    final VideoAttachmentView2 owner;

    VideoLongClickListener(VideoAttachmentView2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        if (owner.longClickListener != null) {
            owner.longClickListener.onLongClick();
        }
        return true;
    }
}
