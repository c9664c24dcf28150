/*
 * Adapts an Attachment for AttachmentListManager as an AttachmentSource. getAttachments places the
 * given attachment, unchanged, in a new one-element list. getType reports Attachment as the
 * accepted class.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class DefaultAttachmentConverter implements AttachmentListManager.AttachmentSource<Attachment> {

    final CreateNoteFragment  editor;

    DefaultAttachmentConverter(CreateNoteFragment editor) {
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
