/*
 * Maps swipe menu indexes to actions: 0 changes the read state, 1 opens the folder chooser and 2
 * opens the delete confirmation dialog.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.enums.SwipeMenuType;
import com.elnoren.email.pulltorefrsh.library.swipemenu.bean.SwipeItem;
import com.elnoren.email.pulltorefrsh.library.swipemenu.interfaces.SwipeMenuListener;

class SwipeMenuActionListener implements SwipeMenuListener {
    final EmailPullFragment fragment;
    SwipeMenuActionListener(EmailPullFragment fragment) { this.fragment = fragment; }
    @Override public void onMenuItemClick(int position, SwipeItem item, int index) {
        if (index == 0) {
            // Index 0 marks unread when the item's type is UNREAD and read when it is READ; any
            // other type does nothing.
            if (item.getType() == SwipeMenuType.UNREAD.getType()) {
                fragment.markUnreadAt(position);
            } else if (item.getType() == SwipeMenuType.READ.getType()) {
                fragment.markReadAt(position);
            }
        } else if (1 == index) {
            fragment.chooseFolderAt(position);
            //文件夹对话框弹出
        } else if (2 == index) {
            fragment.showBottomDialog(position);
        }
    }
}
