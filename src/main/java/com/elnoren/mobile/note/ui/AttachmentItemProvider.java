/*
 * Acts as an attachment source for AttachmentListManager, turning each single Attachment it is
 * handed into a one-element list.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentItemProvider implements AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoteFragment owner;

    AttachmentItemProvider(CreateNoteFragment onTouchListenerImpl) {
        this.owner = onTouchListenerImpl;
    }

    @Override
    public List<Attachment> getAttachments(Attachment att) {
        // A new list is built on every call, so no caller shares it with another; a null argument
        // still gives a list of size one.
        List<Attachment> atts = new ArrayList<Attachment>();
        atts.add(att);
        return atts;
    }
    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
};
