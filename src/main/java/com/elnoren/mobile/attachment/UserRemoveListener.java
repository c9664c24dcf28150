/*
 * Remove-button handler for the user card that forwards the click to the owner's registered
 * listeners.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class UserRemoveListener implements View.OnClickListener {

    final UserAttachmentView owner;

    UserRemoveListener(UserAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.notifyListeners();
    }
}
