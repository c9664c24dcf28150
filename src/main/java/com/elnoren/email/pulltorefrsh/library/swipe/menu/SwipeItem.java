/*
 * Holds the actions of one row's menu in the order they are added, plus the row's view type, which
 * the list view sets before a creator fills it.
 */
package com.elnoren.email.pulltorefrsh.library.swipe.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one list row; its type is the row's view type.
 */
public class SwipeItem {

    private final Context context;
    /**
     * Insertion order is the order the popup lists the actions and the index listeners receive.
     */
    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
    private int type;

    public SwipeItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
