/*
 * Builds a swipe menu for a row: a read-state item chosen from the row's type, then move, then
 * delete.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipemenu.bean.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.SwipeItemCallback;

class ItemSwipeCallback implements SwipeItemCallback {
    final EmailPullFragment fragment;
    ItemSwipeCallback(EmailPullFragment fragment) { this.fragment = fragment; }

    @Override public void create(SwipeItem swipeItem) {
        // Type 0 gets createMenuItem with 1 and type 1 gets it with 0; any other type gets no
        // read-state item, so move and delete shift down one index.
        switch (swipeItem.getType()) {
            case 0:
                fragment.createMenuItem(swipeItem, 1);
                break;
            case 1:
                fragment.createMenuItem(swipeItem, 0);
                break;
            default:
                break;
        }
        fragment.createMoveMenuItem(swipeItem);
        fragment.createDeleteMenuItem(swipeItem);
    }

}
