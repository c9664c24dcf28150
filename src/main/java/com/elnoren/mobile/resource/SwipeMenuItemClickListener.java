/*
 * Acts on a tapped swipe-menu button, choosing the action from the row's view type and the button
 * position. The positions follow the order SwipeMenuCreator builds. Stick, move and modify close
 * the menu at once, while delete passes the bridge to confirmDelete so the dialog handlers can
 * close it later.
 */
package com.elnoren.mobile.resource;

import com.android.common.utils.CommonUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;

class SwipeMenuItemClickListener implements com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener {
    final ResourceFragment fragment;

    SwipeMenuItemClickListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // Fast repeated taps are ignored, so an action is not run twice.
        if (CommonUtils.isFastClick()) {
            return;
        }

        // 列表项的类型和被点击的菜单按钮位置
        int itemViewType = fragment.adapter.getItemViewType(menuBridge.getAdapterPosition());
        int menuPosition = menuBridge.getPosition();
        // Types 29 and 30 share the four-button layout and identical branches; only the stick
        // label differs in the menu.
        if (itemViewType == 29) {
            Resource resource = (Resource) fragment.adapter.getItem(menuBridge.getAdapterPosition());
            if (menuPosition == 0) {
                fragment.toggleTop(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 1) {
                fragment.moveToFolder(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 2) {
                fragment.editFolder(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 3) {
                // The menu stays open here; the delete confirmation or its cancel handler closes
                // it through the bridge.
                fragment.confirmDelete(menuBridge, resource);
            }
        } else if (itemViewType == 30) {
            Resource resource = (Resource) fragment.adapter.getItem(menuBridge.getAdapterPosition());
            if (menuPosition == 0) {
                fragment.toggleTop(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 1) {
                fragment.moveToFolder(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 2) {
                fragment.editFolder(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 3) {
                fragment.confirmDelete(menuBridge, resource);
            }
        } else if (itemViewType == 416) {
            Resource resource = (Resource) fragment.adapter.getItem(menuBridge.getAdapterPosition());
            if (menuPosition == 0) {
                fragment.toggleTop(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 1) {
                fragment.moveToFolder(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 2) {
                fragment.confirmDelete(menuBridge, resource);
            }
        } else if (itemViewType == 448) {
            Resource resource = (Resource) fragment.adapter.getItem(menuBridge.getAdapterPosition());
            if (menuPosition == 0) {
                fragment.toggleTop(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 1) {
                fragment.moveToFolder(resource);
                menuBridge.closeMenu();
            } else if (menuPosition == 2) {
                fragment.confirmDelete(menuBridge, resource);
            }
        }
    }
}
