/*
 * Click handler for the chapter source line that calls onEdit only when the owner's callback is a
 * SubjectCallback; a null or plain OperationCallback makes the click do nothing.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class SubjectChapterClickListener implements View.OnClickListener {

    final SubjectAttachmentView owner;

    SubjectChapterClickListener(SubjectAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if(owner.callback instanceof SubjectAttachmentView.SubjectCallback) {
            ((SubjectAttachmentView.SubjectCallback) owner.callback).onEdit(owner.attachment);
        }
    }
}
