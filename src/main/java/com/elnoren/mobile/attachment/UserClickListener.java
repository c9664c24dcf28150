/*
 * Root click handler for the user card that always uses the owner's defaultCallback, ignoring the
 * replaceable callback.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class UserClickListener implements View.OnClickListener {

    final UserAttachmentView owner;

    UserClickListener(UserAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.defaultCallback.onOperation(owner.attachment);
    }
}
