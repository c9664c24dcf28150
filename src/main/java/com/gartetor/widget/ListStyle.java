package com.gartetor.widget;

/**
 * Whether a list's rows slide open to be edited.
 */
public class ListStyle {
    public static final int STYLE_SIMPLE = 0;
    public static final int STYLE_EDITABLE = 1;
}
