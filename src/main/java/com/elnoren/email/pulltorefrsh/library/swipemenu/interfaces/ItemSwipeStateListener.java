package com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces;

/** A row's menu opens and closes. */
public interface ItemSwipeStateListener {
    void onDragStart(int position);

    void onDragEnd(int position);
}
