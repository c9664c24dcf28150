package com.gartetor.widget;

/**
 * ListMode values under the names their callers use.
 */
public class ListType {
    public static final int NORMAL = ListMode.NORMAL;
    public static final int SELECT = ListMode.SELECT;
}
