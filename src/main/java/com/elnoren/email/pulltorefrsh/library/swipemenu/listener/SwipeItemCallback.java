package com.elnoren.email.pulltorefrsh.library.swipemenu.listener;

import com.elnoren.email.pulltorefrsh.library.swipemenu.model.SwipeItem;

/** Fills the menu of a row. */
public interface SwipeItemCallback {
    void createMenu(SwipeItem swipeItem);
}
