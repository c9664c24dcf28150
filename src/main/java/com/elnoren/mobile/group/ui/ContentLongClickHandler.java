package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;

/**
 * A long click on the attachment shown by a ListAttachmentView: tells the view's listener, if
 * any, which attachment it was.
 */
class ContentLongClickHandler implements ViewAttachment.OnContentLongClickListener {
    final ListAttachmentView view;
    final Attachment attachment;

    ContentLongClickHandler(ListAttachmentView view, Attachment attachment) {
        this.view = view;
        this.attachment = attachment;
    }

    @Override
    public void onLongClick() {
        if (view.attachmentLongClickListener != null) {
            view.attachmentLongClickListener.onAttachmentLongClick(attachment);
        }
    }
}
