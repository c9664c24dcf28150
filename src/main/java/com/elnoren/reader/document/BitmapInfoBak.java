package com.elnoren.reader.document;

/**
 * A page picture drawn by the renderer with a note on it, and the ids the renderer gave the note.
 */
public class BitmapInfoBak {
	private byte[] byteArray;
	private int index;
	private int fileId;

	public byte[] getByteArray() {
		return byteArray;
	}

	public int getIndex() {
		return index;
	}

	public int getFileId() {
		return fileId;
	}
}
