/*
 * Passes an existing Attachment through as an AttachmentListManager source by wrapping it in a
 * one-element list, with Attachment reported as the accepted input type.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentToListWrapper implements
        AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoticeActivity activity;

    AttachmentToListWrapper(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // Each call returns its own fresh mutable list holding just the given attachment.
        List<Attachment> atts = new ArrayList<>();
        atts.add(attachment);
        return atts;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
