package com.elnoren.mobile.common;

/**
 * Anything that can supply a display title.
 */
public interface Titled {

	public String getTitle();
}
