/*
 * Only menu index 0 reacts, opening the delete confirmation dialog for the row; any other index is
 * ignored.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipemenu.bean.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.SwipeMenuListener;

class SwipeFlagListener implements SwipeMenuListener {
    final EmailPullFragment fragment;
    SwipeFlagListener(EmailPullFragment fragment) { this.fragment = fragment; }
    @Override public void onMenuItemClick(int position, SwipeItem item, int index) {
        if (index == 0) {
            fragment.showBottomDialog(position);
        }
    }
}
