package com.gartetor.widget;

/**
 * How a contact list is ordered: by the letters of the names.
 */
public class LetterOrder {
    public static final int DEFAULT = 0;
}
