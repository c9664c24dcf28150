package com.elnoren.reader.document;

/**
 * The words of a reflowed book's page, as the renderer lays them out: the page's text and the
 * position record of its first word.
 */
public class PageWordInfo {
	public String text = "";
	public String firstWordRecord;

	public String getFirstWordRecord() {
		return firstWordRecord;
	}

	/** The first characters of the page's text, at most the given number. */
	public String subString(int length) {
		return text.length() <= length ? text : text.substring(0, length);
	}
}
