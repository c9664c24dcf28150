/*
 * Drop handler for FolderSortFragment's list that moves the dropped item and flags the order as
 * changed.
 */
package com.elnoren.mobile.resource.ui;

import com.mobeta.android.dslv.DragSortListView;

class SortDragListener implements DragSortListView.DropListener {
    final FolderSortFragment fragment;

    SortDragListener(FolderSortFragment folderSortFragment) {
        fragment = folderSortFragment;
    }

    @Override
    public void drop(int from, int to) {
        if (from != to) {
            fragment.orderChanged = true;
            // Remove, then add: moving from 0 to 2 in A,B,C gives B,C,A, so the item ends at index
            // to.
            fragment.items.add(to, fragment.items.remove(from));
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
