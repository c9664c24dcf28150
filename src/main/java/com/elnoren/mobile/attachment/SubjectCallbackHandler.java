/*
 * Default callback of the subject card. Both operations do nothing while the owner is in editing
 * status. Otherwise onOperation hands over to the base defaultCallback and onEdit opens the
 * subject through AttachmentLauncher.
 */
package com.elnoren.mobile.attachment;

import com.elnoren.mobile.group.Attachment;

class SubjectCallbackHandler implements SubjectAttachmentView.SubjectCallback {

    final SubjectAttachmentView owner;

    SubjectCallbackHandler(SubjectAttachmentView owner) {
        this.owner = owner;
    }

    @Override
    public void onOperation(Attachment attachment) {
        if(owner.status != AttachmentView.STATUS_EDITING) {
            owner.defaultCallback.onOperation(attachment);
        }
    }

    @Override
    public void onEdit(Attachment attachment) {
        if(owner.status != AttachmentView.STATUS_EDITING) {
            AttachmentLauncher.openSubject(owner.getContext(), attachment);
        }
    }
}
