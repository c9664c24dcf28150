/*
 * Adapts a Group for AttachmentListManager as an AttachmentSource. getAttachments builds one
 * Attachment from it through ForwardAttachments.buildGroupAttachment and wraps it in a new list.
 * getType reports Group as the class this source accepts.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class GroupAttachmentConverter implements AttachmentListManager.AttachmentSource<Group> {

    final CreateNoteFragment  editor;

    GroupAttachmentConverter(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public List<Attachment> getAttachments(Group data) {
        // The list always has exactly one entry, even if the builder returns null.
        Attachment att = ForwardAttachments.buildGroupAttachment(data);
        List<Attachment> list = new ArrayList<>();
        list.add(att);
        return list;
    }

    @Override
    public Class<Group> getType() {
        return Group.class;
    }
}
