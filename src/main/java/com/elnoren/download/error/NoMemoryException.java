package com.elnoren.download.error;

/**
 * The storage has no room for the file.
 */
public class NoMemoryException extends Exception {
	public NoMemoryException(String message) {
		super(message);
	}
}
