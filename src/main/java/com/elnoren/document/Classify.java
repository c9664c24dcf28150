package com.elnoren.document;

/**
 * A shelf classify: a user's group of books, known by its uuid.
 */
public class Classify {
	public String uuid;
	public String name;
}
