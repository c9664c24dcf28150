/*
 * Attachment source that wraps the given Attachment in a new one-element list without changing it
 * and reports Attachment as its type.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentWrapAdapter  implements AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoticeActivity activity;

    AttachmentWrapAdapter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // Results are separate lists, one per call, so editing one affects no other; a null
        // argument ends up as the sole entry.
        List<Attachment> out = new ArrayList<>();

        out.add(attachment);

        return out;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
