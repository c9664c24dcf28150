package com.elnoren.reader.document;

/**
 * An entry of a book's table of contents as the renderer gives it: its title, level, position in
 * the list and first page.
 */
public class bookCatelog {
	public int id;
	public int index;
	public int level;
	public String title;
	public int startPage;
}
