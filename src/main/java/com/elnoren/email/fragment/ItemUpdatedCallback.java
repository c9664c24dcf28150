/*
 * Gives an updated row a swipe menu holding only the delete item, so it sits at index 0.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipemenu.bean.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.SwipeItemCallback;

class ItemUpdatedCallback implements SwipeItemCallback {
    final EmailPullFragment fragment;
    ItemUpdatedCallback(EmailPullFragment fragment) { this.fragment = fragment; }
    @Override public void create(SwipeItem swipeItem) {
        fragment.createDeleteMenuItem(swipeItem);
    }
}
