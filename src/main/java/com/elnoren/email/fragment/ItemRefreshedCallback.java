/*
 * Builds a swipe menu for a refreshed row with a move item and then a delete item; listeners such
 * as SwipeMenuItemListener pick the action by item index.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipemenu.bean.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.SwipeItemCallback;

class ItemRefreshedCallback implements SwipeItemCallback {
    final EmailPullFragment fragment;
    ItemRefreshedCallback(EmailPullFragment fragment) { this.fragment = fragment; }
    @Override public void create(SwipeItem swipeItem) {
        fragment.createMoveMenuItem(swipeItem);
        fragment.createDeleteMenuItem(swipeItem);
    }
}
