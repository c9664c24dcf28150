package com.elnoren.fanya.subtitle;

/** Thrown by a subtitle parser when the file is not of its format and nothing can be read. */
public class FatalParsingException extends Exception {

	public FatalParsingException(String message) {
		super(message);
	}
}
