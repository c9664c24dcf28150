package com.elnoren.email.pulltorefrsh.library.swipemenu.listener;

import com.elnoren.email.pulltorefrsh.library.swipemenu.model.SwipeItem;

/** An action of a row's menu was chosen. */
public interface SwipeMenuListener {
    void onMenuItemClick(int position, SwipeItem swipeItem, int index);
}
