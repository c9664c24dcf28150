/*
 * Attachment source for notes that builds attachments from a Note through
 * AttachmentFactory.fromNoteWithOptions, with the activity as context.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttachmentFactory;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.note.Note;

import java.util.List;

class NoteAttachmentConverter implements AttachmentListManager.AttachmentSource<Note> {
    final CreateNoticeActivity activity;

    NoteAttachmentConverter(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Attachment> getAttachments(Note note) {
        // The third argument is always true here, so every note is converted with the same option,
        // and the factory's list is returned as-is.
        return AttachmentFactory.fromNoteWithOptions(this.activity, note, true);
    }

    @Override
    public Class<Note> getType() {
        return Note.class;
    }
}
