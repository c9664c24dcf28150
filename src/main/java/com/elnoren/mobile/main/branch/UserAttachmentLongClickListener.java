/*
 * Forwards long presses on a user card to the UserAttachmentView's optional longClickListener.
 */
package com.elnoren.mobile.main.branch;

import android.view.View;

class UserAttachmentLongClickListener
        implements View.OnLongClickListener {

    final UserAttachmentView attachmentView;

    UserAttachmentLongClickListener(UserAttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.attachmentView.longClickListener != null) {
            this.attachmentView.longClickListener.onLongClick();
        }
        // Returns true even when no listener is set, so the long press is consumed and no click
        // follows it.
        return true;
    }
}
