/*
 * Adapts an Attachment for AttachmentListManager as an AttachmentSource. getAttachments puts the
 * given attachment, unchanged, into a new one-element list. getType reports Attachment as the
 * accepted class.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentConverter implements AttachmentListManager.AttachmentSource<Attachment> {

    final CreateNoteFragment  editor;

    AttachmentConverter(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public List<Attachment> getAttachments(Attachment data) {
        List<Attachment> atts = new ArrayList<>();
        atts.add(data);
        return atts;
    }

    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
}
