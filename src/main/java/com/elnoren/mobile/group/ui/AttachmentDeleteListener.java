/*
 * Turns a long click on a ViewAttachment's content into a call to the list view's
 * attachmentLongClickListener, passing the attachment bound at construction; nothing happens while
 * that listener is null.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;

class AttachmentDeleteListener implements ViewAttachment.OnContentLongClickListener {
    final ListAttachmentView view;
    final Attachment attachment;
    AttachmentDeleteListener(ListAttachmentView view, Attachment att) {
        this.view = view;
        this.attachment = att;
    }

    @Override
    public void onLongClick() {
        if (view.attachmentLongClickListener != null) {
            view.attachmentLongClickListener.onAttachmentLongClick(attachment);
        }
    }
}
