/*
 * Holds one text string, set at construction and read-only afterwards.
 */
package com.elnoren.mobile.note.model;

public class NoteText2 {

    private String text;

    public NoteText2(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
