/*
 * Drop listener for a drag-sort list that moves the item in the activity's list and tracks the
 * smallest index range any drag has touched.
 */
package com.elnoren.mobile.group;

import com.mobeta.android.dslv.DragSortListView;

/**
 * Moves a dragged row to its drop place and widens the dragged range that "done" submits.
 */
class ResourceDragListener implements DragSortListView.DropListener {
    final ResourceListEditorActivity activity;

    ResourceDragListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        // A drop in place changes nothing, so the range and sortEnabled stay as they were.
        if (from == to) {
            return;
        }
        // A bound of -1 means no drop has been recorded yet, so the first real drop seeds the
        // range. For example, drops 2→5 then 7→4 give a range of 2 to 7.
        if (activity.selectionStart == -1 || activity.selectionEnd == -1) {
            activity.selectionStart = from;
            activity.selectionEnd = to;
        }
        activity.selectionStart = Math.min(activity.selectionStart, Math.min(from, to));
        activity.selectionEnd = Math.max(activity.selectionEnd, Math.max(from, to));
        activity.sortEnabled = true;
        activity.resources.add(to, activity.resources.remove(from));
        activity.adapter.notifyDataSetChanged();
    }
}
