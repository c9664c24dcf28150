/*
 * Remove-button handler for the subject card that forwards the click to the owner's registered
 * listeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class SubjectRemoveListener implements View.OnClickListener {

    final SubjectAttachmentView owner;

    SubjectRemoveListener(SubjectAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyListeners();
    }
}
