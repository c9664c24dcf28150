/*
 * Immutable EventBus message that NoteGroupTitleBar posts on a tab click, carrying the clicked
 * view's id and the currently chosen note group.
 */
package com.elnoren.mobile.group.support;

public class NoteGroupEvent {
    private int viewId;
    private com.elnoren.mobile.note.NoteGroup noteGroup;

    public NoteGroupEvent(int viewId, com.elnoren.mobile.note.NoteGroup noteGroup) {
        this.viewId = viewId;
        this.noteGroup = noteGroup;
    }

    public int getViewId() {
        return viewId;
    }

    public com.elnoren.mobile.note.NoteGroup getNoteGroup() {
        return noteGroup;
    }
}
