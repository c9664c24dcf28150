package com.elnoren.reader.document;

/**
 * A note on a reflowed book's page, as the renderer keeps it: its id and the file it is in.
 */
public class NoteInfo {
	private int noteID;
	private int fileID;

	public int getNoteID() {
		return noteID;
	}

	public void setNoteID(int noteID) {
		this.noteID = noteID;
	}

	public int getFileID() {
		return fileID;
	}

	public void setFileID(int fileID) {
		this.fileID = fileID;
	}
}
