/*
 * Content long-click handler for a ViewAttachment. Because the callback takes no arguments, it
 * captures the attachment and view when it is bound, and it shows the forward popup unless the
 * attachment type is 19.
 */
package com.elnoren.mobile.note;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;

final class AttachmentLongClickListener implements ViewAttachment.OnContentLongClickListener {

    final Attachment attachment;
    final ViewAttachment view;

    AttachmentLongClickListener(Attachment attachment, ViewAttachment view) {
        this.attachment = attachment;
        this.view = view;
    }

    @Override
    public void onLongClick() {
        if(attachment.getAttachmentType()!=19){
            AttachmentForwardMenus.showForwardPopup(view, attachment);
        }
    }
}
