package com.elnoren.reader.document;

/**
 * A picture (type 1) or a link to another page of the book (type 2) on a page.
 */
public class MultimediaPage {
	private int type;
	private String filePath;

	public MultimediaPage(int type, String filePath) {
		this.type = type;
		this.filePath = filePath;
	}

	public int getType() {
		return type;
	}

	public String getFilePath() {
		return filePath;
	}
}
