package com.gartetor.widget;

/**
 * Whether a contact list only shows people or lets them be picked.
 */
public class ListMode {
    public static final int NORMAL = 0;
    public static final int MODE_DEFAULT = NORMAL;
    public static final int SELECT = 1;
    public static final int MODE_SELECT = SELECT;
    public static final int FOLLOW_LIST = 2;
}
