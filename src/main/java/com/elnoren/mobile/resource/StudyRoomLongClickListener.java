/*
 * Long-press handler for the study room container: it forwards to the view's optional
 * longClickListener and always returns true, consuming the long press so no click follows it.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class StudyRoomLongClickListener implements View.OnLongClickListener {
    final StudyRoomAttachmentView view;

    StudyRoomLongClickListener(StudyRoomAttachmentView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if (view.longClickListener != null) {
            view.longClickListener.onLongClick();
        }
        return true;
    }
}
