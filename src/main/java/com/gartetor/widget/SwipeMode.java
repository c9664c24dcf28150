package com.gartetor.widget;

/**
 * How a list's rows may be edited.
 */
public class SwipeMode {
    public static final int READ_ONLY = SwipeListView.SWIPE_MODE_NONE;
    public static final int ENABLED = SwipeListView.SWIPE_MODE_DEFAULT;
    public static final int EDITABLE = SwipeListView.SWIPE_MODE_DEFAULT;
    public static final int DELETE = SwipeListView.SWIPE_MODE_DEFAULT;
}
