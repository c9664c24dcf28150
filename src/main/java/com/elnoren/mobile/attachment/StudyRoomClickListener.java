/*
 * Root click handler for the study-room card that passes the bound attachment to the owner's
 * current callback, and does nothing when that callback is null.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class StudyRoomClickListener implements View.OnClickListener {

    final StudyRoomAttachmentView owner;

    StudyRoomClickListener(StudyRoomAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.callback != null) {
            owner.callback.onOperation(owner.attachment);
        }
    }
}
