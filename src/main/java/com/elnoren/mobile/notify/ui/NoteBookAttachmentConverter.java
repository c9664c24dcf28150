/*
 * Attachment source for notebooks that builds one attachment per NoteBook with ForwardAttachments
 * and returns it in a new list.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.note.NoteBook;

import java.util.ArrayList;
import java.util.List;

class NoteBookAttachmentConverter implements AttachmentListManager.AttachmentSource<NoteBook> {
    final CreateNoticeActivity activity;

    NoteBookAttachmentConverter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(NoteBook noteBook) {
        Attachment attachment;

        // The built attachment is added without a null check: if the builder returns null, the
        // list holds one null entry instead of being empty, unlike the resource converter.
        attachment = ForwardAttachments.buildNoteBookAttachment(noteBook);

        List<Attachment> out = new ArrayList<>();

        out.add(attachment);

        return out;
    }

    @Override
    public Class<NoteBook> getType() {
        return NoteBook.class;
    }
}
