/*
 * Attachment source that passes an Attachment through as-is inside a new single-entry list and
 * names Attachment as its handled type.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentListAdapter implements AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoticeActivity activity;

    AttachmentListAdapter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // Each call builds its own list, so results are never shared; a null input yields a list
        // of size one whose entry is null.
        List<Attachment> out = new ArrayList<>();

        out.add(attachment);

        return out;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
