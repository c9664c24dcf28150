package com.elnoren.reader.document;

/**
 * The notes of the page shown, as the renderer keeps them.
 */
public class CurPageNotes {
	public NoteInfo[] notes;
}
