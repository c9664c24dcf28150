/*
 * Root click handler for the subject card that forwards the attachment to the owner's callback. It
 * skips clicks for which CommonUtils.isFastClick reports true, and does nothing when the callback
 * is null.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

import com.android.common.utils.CommonUtils;

class SubjectClickListener implements View.OnClickListener {

    final SubjectAttachmentView owner;

    SubjectClickListener(SubjectAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(!CommonUtils.isFastClick()) {
            if(owner.callback != null) {
                owner.callback.onOperation(owner.attachment);
            }
        }
    }
}
