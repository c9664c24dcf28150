/*
 * Pairs a NoteInfo with a checked flag, both replaceable through setters, unlike NoteInfoState,
 * whose two values are fixed once its constructor runs.
 */
package com.elnoren.mobile.note.model;

import com.elnoren.mobile.note.NoteInfo;

public class NoteInfoSelection {

    private NoteInfo noteInfo;

    private boolean checked;

    public NoteInfoSelection(NoteInfo noteInfo, boolean checked) {
        this.noteInfo = noteInfo;
        this.checked = checked;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
