package com.elnoren.mobile.common;

/**
 * Mutable pairing of a numeric id with its display text.
 */
public class IdTextPair {

	private int id;

	private String text;

	public IdTextPair() {
	}

	public IdTextPair(int id, String text) {
		super();
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
