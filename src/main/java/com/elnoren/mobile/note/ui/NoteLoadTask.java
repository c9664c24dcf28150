/*
 * Holds a reference to the note-editing fragment and overrides nothing, so AsyncTaskBase defines
 * all of its behaviour.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.task.AsyncTaskBase;

class NoteLoadTask extends AsyncTaskBase {
    final CreateNoteFragment fragment;

    NoteLoadTask(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }
}
