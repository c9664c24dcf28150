package com.elnoren.reader.bitmap;

/**
 * Page numbers typed by the user.
 */
public class PageNumbers {

	/** The number, or 0 when the text is none. */
	public static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
