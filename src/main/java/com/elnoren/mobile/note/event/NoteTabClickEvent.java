package com.elnoren.mobile.note.event;

import com.elnoren.mobile.note.NoteGroup;

/**
 * Posted when a tab of the note list's title bar is tapped: the list type shown, the tapped
 * view's id and the selected group.
 */
public class NoteTabClickEvent {
    private final int type;
    private final int viewId;
    private final NoteGroup noteGroup;

    public NoteTabClickEvent(int type, int viewId, NoteGroup noteGroup) {
        this.type = type;
        this.viewId = viewId;
        this.noteGroup = noteGroup;
    }
}
