package com.elnoren.reader.document;

/**
 * All the notes of a reflowed book, as the renderer keeps them.
 */
public class CurBookNotes {
	public NoteInfo[] notes;
}
