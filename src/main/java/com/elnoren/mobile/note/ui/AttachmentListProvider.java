/*
 * Feeds Attachment objects to an AttachmentListManager by wrapping each one it receives in its own
 * one-element list.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class AttachmentListProvider implements AttachmentListManager.AttachmentSource<Attachment> {
    final CreateNoteFragment owner;

    AttachmentListProvider(CreateNoteFragment onTouchListenerImpl) {
        this.owner = onTouchListenerImpl;
    }

    @Override
    public List<Attachment> getAttachments(Attachment r) {
        // Each call returns a fresh ArrayList holding just the argument, and a null argument is
        // kept as that one element.
        List<Attachment> result =new ArrayList<Attachment>();
        result.add(r);
        return result;
    }
    @Override
    public Class<Attachment> getType() {
        return Attachment.class;
    }
};
