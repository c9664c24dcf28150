/*
 * Links grid drags to the fragment. The first drag outside edit mode switches edit mode on and
 * logs it. A drop moves the item in the adapter, redraws the grid and saves the new order.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.bookshelf.GridView;
import com.gartetor.util.ActivityUtils;

class GridDragListener implements GridView.DragListener {
    final SubscriptionFragment owner;

    GridDragListener(SubscriptionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDragStart(int position) {
        if (!owner.adapter.isEditMode()) {
            owner.setEditMode(true);
            ActivityUtils.logEditMode(owner.activity);
        }
    }

    @Override
    public void onDragMove(int from, int to) {

    }

    @Override
    public void onDragDrop(int from, int to) {
        owner.adapter.moveItem(from, to);
        owner.refreshGrid();
        owner.saveOrder();
    }
}
