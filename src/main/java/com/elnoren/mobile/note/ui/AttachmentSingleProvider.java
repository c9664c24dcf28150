/*
 * Serves as an AttachmentListManager attachment source that answers every request with a
 * one-element list holding the given Attachment.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentSingleProvider implements AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoteFragment owner;

    AttachmentSingleProvider(CreateNoteFragment createNoteFragment) {
        this.owner = createNoteFragment;
    }

    @Override
    public List<Attachment> getAttachments(Attachment attachment) {
        // Every call makes a separate list, so changes to it never reach another caller; null is
        // added as an ordinary element.
        List<Attachment> result = new ArrayList<Attachment>();
        result.add(attachment);
        return result;
    }

    @Override
    public Class<Attachment> getType() {
        
        return Attachment.class;
    }
};
