/*
 * Builds a row's right-hand swipe menu from its view type. The order in which items are added
 * fixes the positions SwipeMenuItemClickListener acts on. Types 29 and 30 get four items, and
 * types 416 and 448 get three with no modify item. Any other type gets an empty menu, and leftMenu
 * is never filled.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;

class SwipeMenuCreator implements com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator {
    final ResourceFragment fragment;

    SwipeMenuCreator(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        // Positions are 0 stick, 1 move, 2 modify and 3 delete. SwipeMenuItemClickListener maps
        // them to toggleTop, moveToFolder, editFolder and confirmDelete, so any reordering here
        // needs the same change there.
        if (viewType == 29) {
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_stick), fragment.getResources().getColor(R.color.common_stick)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_move), fragment.getResources().getColor(R.color.common_move)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_modify), fragment.getResources().getColor(R.color.common_edit)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_delete), fragment.getResources().getColor(R.color.common_delete)));
        } else if (viewType == 30) {
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_cancel_stick), fragment.getResources().getColor(R.color.common_stick)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_move), fragment.getResources().getColor(R.color.common_move)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_modify), fragment.getResources().getColor(R.color.common_edit)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_delete), fragment.getResources().getColor(R.color.common_delete)));
        } else if (viewType == 416) {
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_stick), fragment.getResources().getColor(R.color.common_stick)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_move), fragment.getResources().getColor(R.color.common_move)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_delete), fragment.getResources().getColor(R.color.common_delete)));
        } else if (viewType == 448) {
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_cancel_stick), fragment.getResources().getColor(R.color.common_stick)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_move), fragment.getResources().getColor(R.color.common_move)));
            rightMenu.addMenuItem(fragment.createSwipeMenuItem(fragment.getString(R.string.common_delete), fragment.getResources().getColor(R.color.common_delete)));
        }
    }
}
