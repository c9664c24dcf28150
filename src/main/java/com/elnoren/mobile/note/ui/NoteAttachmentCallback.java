/*
 * Attachment source for notes, used with AttachmentListManager. It reports Note as its type and
 * turns a note into attachments through AttachmentFactory.fromNoteWithOptions, using the
 * fragment's activity and the option flag true.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttachmentFactory;
import com.elnoren.mobile.note.AttachmentListManager;
import com.elnoren.mobile.note.Note;

import java.util.List;

class NoteAttachmentCallback implements AttachmentListManager.AttachmentSource<Note> {
    final CreateNoteFragment fragment;

    NoteAttachmentCallback(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    @Override
    public List<Attachment> getAttachments(Note note) {
        return AttachmentFactory.fromNoteWithOptions(this.fragment.activity, note, true);
    }

    @Override
    public Class<Note> getType() {
        return Note.class;
    }
}
