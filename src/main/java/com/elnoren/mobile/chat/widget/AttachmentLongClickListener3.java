/*
 * Forwards a long press on a view to the longClickListener held by a LiveAttachView, if one is
 * set.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class AttachmentLongClickListener3 implements View.OnLongClickListener {
    final LiveAttachView liveAttachView;

    AttachmentLongClickListener3(LiveAttachView liveAttachView) {
        this.liveAttachView = liveAttachView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.liveAttachView.longClickListener != null) {
            this.liveAttachView.longClickListener.onLongClick();
        }
        // Returning true consumes the press even when no listener is set, so no ordinary click
        // follows the long press.
        return true;
    }
}
