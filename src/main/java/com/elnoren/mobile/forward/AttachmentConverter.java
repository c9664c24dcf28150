/*
 * Adapts a single Attachment for AttachmentListManager by wrapping it in a one-element list, and
 * reports Attachment as the handled type.
 */
package com.elnoren.mobile.forward;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentConverter implements AttachmentListManager.AttachmentSource<Attachment> {
    final ForwardEditActivity owner;

    AttachmentConverter(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public List<Attachment> getAttachments(Attachment o) {
        List<Attachment> result = new ArrayList<>();
        result.add(o);
        return result;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
