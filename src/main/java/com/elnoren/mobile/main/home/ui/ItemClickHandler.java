/*
 * Handles a tap on one shelf cell. In edit mode, it toggles the item in the adapter's selection
 * set, but only when canCancelSub() is true, then reports the new count and redraws. Otherwise it
 * passes the position to the adapter's click callback with empty set to false.
 */
package com.elnoren.mobile.main.home.ui;

import android.view.View;

import com.elnoren.mobile.IResourceInfo;

class ItemClickHandler implements View.OnClickListener {
    final ShelfAdapter adapter;
    final IResourceInfo item;
    final int position;

    ItemClickHandler(ShelfAdapter adapter, IResourceInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editMode) {
            if (item.canCancelSub()) {//订阅的课程可编辑
                if (adapter.selectedItems.contains(item)) {
                    adapter.selectedItems.remove(item);
                } else {
                    adapter.selectedItems.add(item);
                }
                // The listener is optional, but the redraw below still runs so the selection
                // marker updates.
                if (adapter.selectionListener != null) {
                    adapter.selectionListener.onSelectedCountChanged(adapter.selectedItems.size());
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.itemClickListener.onItemClick(position, false);
        }
    }
}
