package com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces;

import com.elnoren.email.pulltorefrsh.library.swipemenu.bean.SwipeItem;

/** Fills the menu of a row. */
public interface SwipeItemCallback {
    void create(SwipeItem swipeItem);
}
