package com.elnoren.email.pulltorefrsh.library.swipemenu.listener;

/** A row's menu opens and closes. */
public interface ItemSwipeStateListener {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
