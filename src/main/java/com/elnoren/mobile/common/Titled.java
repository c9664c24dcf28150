package com.elnoren.mobile.common;

/**
 * A search screen whose keyword the views of its results highlight. Screens implement one of the
 * names; the others lead to it.
 */
public interface Titled {

	default String getTitleText() {
		return getKeywordText();
	}

	default String getKeywordText() {
		return null;
	}

	default String getKeyword() {
		return getTitleText();
	}
}
