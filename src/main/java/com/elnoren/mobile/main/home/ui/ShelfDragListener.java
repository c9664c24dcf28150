/*
 * Links grid drag events to the shelf. Starting a drag turns on edit mode. A drop moves the item
 * in the adapter's list and then saves the new order through syncChannelOrder.
 */
package com.elnoren.mobile.main.home.ui;

import com.elnoren.bookshelf.GridView;

class ShelfDragListener implements GridView.DragListener {
    final ShelfBaseActivity activity;

    ShelfDragListener(ShelfBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart(int position) {
        if (!activity.adapter.isEditMode()) {
            ShelfBaseActivity.changeEditMode(activity, true);
        }
    }

    @Override
    public void onDragMove(int from, int to) {
    }

    @Override
    public void onDragDrop(int from, int to) {
        activity.adapter.moveItem(from, to);
        activity.syncChannelOrder();
    }
}
