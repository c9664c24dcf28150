package com.elnoren.reader.bookreader;

/**
 * Pages turned by a vertical swipe, as a scroll.
 */
public class ScrollPageShowMode extends PageShowMode {

	@Override
	protected boolean isVertical() {
		return true;
	}
}
