/*
 * Applies a drag-and-drop move to the fragment's folder list and marks the fragment as sorted, so
 * that tapping done submits the new order.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.widget.GroupFolder;
import com.mobeta.android.dslv.DragSortListView;

class FolderDragListener implements DragSortListView.DropListener {
    final FolderSortFragment owner;

    FolderDragListener(FolderSortFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void drop(int startPosition, int finishPosition) {
        // A drop onto its own position changes nothing, so sorted stays false. Example: [A,B,C]
        // moved from 0 to 2 becomes [B,C] after the remove, then [B,C,A].
        if (startPosition != finishPosition) {
            owner.sorted = true;
            GroupFolder moveItem = owner.folders.remove(startPosition);
            owner.folders.add(finishPosition, moveItem);
            owner.adapter.notifyDataSetChanged();
        }
    }

}
