package com.elnoren.reader.bookreader;

/**
 * Pages turned by a sideways swipe.
 */
public class SlidePageShowMode extends PageShowMode {
}
