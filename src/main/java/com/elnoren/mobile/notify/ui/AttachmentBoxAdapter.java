/*
 * Attachment source that hands an Attachment back unchanged, wrapped in a new one-element list,
 * and reports Attachment as the type it serves.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentBoxAdapter implements AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoticeActivity activity;

    AttachmentBoxAdapter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // A fresh list is built on each call, so a caller can change it without touching other
        // results; a null argument still gives a list holding one null.
        List<Attachment> out = new ArrayList<>();

        out.add(attachment);

        return out;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
