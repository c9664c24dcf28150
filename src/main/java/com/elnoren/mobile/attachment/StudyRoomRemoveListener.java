/*
 * Remove-button handler for the study-room card that forwards the click to the listeners
 * registered on the owner.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class StudyRoomRemoveListener implements View.OnClickListener {

    final StudyRoomAttachmentView owner;

    StudyRoomRemoveListener(StudyRoomAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyListeners();
    }
}
