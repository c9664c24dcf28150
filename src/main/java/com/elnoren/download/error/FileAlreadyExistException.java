package com.elnoren.download.error;

/**
 * The file to download is already there, whole.
 */
public class FileAlreadyExistException extends Exception {
	public FileAlreadyExistException(String message) {
		super(message);
	}
}
