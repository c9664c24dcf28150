/*
 * Adapts an attachment that is already built into the list form that AttachmentListManager sources
 * return, so it passes through unchanged as a one-element list.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentToListConverter implements
        AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoticeActivity activity;

    AttachmentToListConverter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // A new ArrayList is made on every call, so the caller may change the returned list.
        List<Attachment> atts = new ArrayList<>();
        atts.add(attachment);
        return atts;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
