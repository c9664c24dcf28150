/*
 * Adapts a NoteBook for AttachmentListManager as an AttachmentSource. getAttachments builds one
 * Attachment from it with ForwardAttachments.buildNoteBookAttachment and returns it in a new list.
 * getType reports NoteBook as the class this source accepts.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.AttachmentListManager;

import java.util.ArrayList;
import java.util.List;

class NoteBookAttachmentConverter implements AttachmentListManager.AttachmentSource<NoteBook> {

    final CreateNoteFragment  editor;

    NoteBookAttachmentConverter(CreateNoteFragment editor) {
        this.editor = editor;
    }

    @Override
    public List<Attachment> getAttachments(NoteBook data) {
        // Exactly one entry is returned, even if the builder yields null.
        Attachment att = ForwardAttachments.buildNoteBookAttachment(data);
        List<Attachment> list = new ArrayList<>();
        list.add(att);
        return list;
    }

    @Override
    public Class<NoteBook> getType() {
        return NoteBook.class;
    }
}
