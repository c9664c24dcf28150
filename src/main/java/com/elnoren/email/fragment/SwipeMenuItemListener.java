/*
 * Index 0 of the swipe menu opens the folder chooser for the row and index 1 opens the delete
 * confirmation dialog; any other index is ignored.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipemenu.bean.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.SwipeMenuListener;

class SwipeMenuItemListener implements SwipeMenuListener {
    final EmailPullFragment fragment;
    SwipeMenuItemListener(EmailPullFragment fragment) { this.fragment = fragment; }
    @Override public void onMenuItemClick(int position, SwipeItem item, int index) {
        if (index == 0) {
            fragment.chooseFolderAt(position);
        } else if (1 == index) {
            fragment.showBottomDialog(position);
        }
    }
}
