/*
 * Attachment source that returns the given Attachment alone in a new list and declares Attachment
 * as its source type.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentSingleAdapter implements AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoticeActivity activity;

    AttachmentSingleAdapter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // A new list per call keeps results independent of each other; passing null still gives a
        // list of length one containing null.
        List<Attachment> out = new ArrayList<>();

        out.add(attachment);

        return out;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
