/*
 * Pairs a NoteInfo with a checked flag, neither of which can change after construction.
 */
package com.elnoren.mobile.note.model;

import com.elnoren.mobile.note.NoteInfo;

public class NoteInfoState {

    private NoteInfo noteInfo;

    /**
     * The false initializer is always overwritten by the constructor argument.
     */
    private boolean checked = false;

    public NoteInfoState(NoteInfo noteInfo, boolean checked) {
        this.noteInfo = noteInfo;
        this.checked = checked;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public boolean isChecked() {
        return checked;
    }
}
