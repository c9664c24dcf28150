/*
 * Holds one long id, fixed at construction and read through getId.
 */
package com.elnoren.mobile.note.model;

public class NoteIdHolder {

    private long id;

    public NoteIdHolder(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
