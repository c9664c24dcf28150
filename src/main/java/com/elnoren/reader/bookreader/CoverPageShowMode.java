package com.elnoren.reader.bookreader;

/**
 * Pages turned as covering sheets, by a sideways swipe.
 */
public class CoverPageShowMode extends PageShowMode {
}
